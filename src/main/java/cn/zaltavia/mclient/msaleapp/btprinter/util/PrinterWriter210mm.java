/*
 * Renders an OrderBill as a boxed text print job for a 210 mm printer, with all text encoded as
 * GB2312. getPrintContent drives the layout: it writes a title, the address and three info lines,
 * then calls printTableTop, printTableHeader, and for each goods row printTableline and
 * printTableContent, then printTableBottom, counting printed lines as it goes. Each of those five
 * table methods rebuilds the same column widths from the bill's print flags and the weights in
 * AppConstance.printFormat, so borders and cells line up only while the five copies stay
 * identical. The bill's printPage flag picks either full line feeds with a fixed 33-line page or
 * small feeds with a page length taken from the line count.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.util;

import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.entity.OrderBill;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives the shared PrinterWriter helpers this paper's sizes: 53 units of table text per line and a
 * drawable width of 1310. It also adds the order-bill layout.
 */
public class PrinterWriter210mm extends PrinterWriter {
	public static final int TYPE_210 = 210;
	// 页长
	public static final int page_height = 33;
	// 打印机表格宽度
	public int width = 1310;

	/**
	 * Keeps width at 1310 and runs the superclass's no-argument constructor.
	 */
	public PrinterWriter210mm() throws IOException {
	}

	public PrinterWriter210mm(int type) throws IOException {
		super(type);
	}

	/**
	 * The width given here only changes what getDrawableMaxWidth returns. The table layout sizes
	 * itself from getLineStringWidth(1) and is not affected.
	 */
	public PrinterWriter210mm(int type, int width) throws IOException {
		super(type);
		this.width = width;
	}

	/**
	 * 返回打印表格宽度
	 *
	 * @return 宽度
	 */
	@Override
	protected int getDrawableMaxWidth() {
		return width;
	}

	/**
	 * Writes the fixed 33-line page length into the buffered output. getPrinterHeight instead
	 * returns the command bytes so they can go in their own list entry.
	 */
	@Override
	public void initPrinterHeight() throws IOException {
		// 设置页长
		write(PrinterUtils.initPrinterHeight((byte) page_height));
	}

	/**
	 * 打印表格头
	 *
	 * @param bill
	 * @return
	 * @throws IOException
	 */
	public int printTableHeader(OrderBill bill) throws IOException {
		// 当前字符宽度
		int stringWidth = getLineStringWidth(1);
		// Collects the weight of each enabled column in a fixed order. The cells below take their
		// widths by position, so this order must match the order in which they are added.
		ArrayList<Integer> words = new ArrayList<Integer>();
		if (bill.printOrder == 1)

			words.add(AppConstance.printFormat.get("order"));
		if (bill.printGoodsName == 1)
			words.add(AppConstance.printFormat.get("goodsName"));
		if (bill.printDeliveryMark == 1)

			words.add(AppConstance.printFormat.get("deliveryMark"));
		if (bill.printGoodsAmount == 1)

			words.add(AppConstance.printFormat.get("goodsAmount"));
		if (bill.printGoodsUnitPrice == 1)

			words.add(AppConstance.printFormat.get("goodsUnitPrice"));
		if (bill.printGoodsPrice == 1)
			words.add(AppConstance.printFormat.get("goodsPrice"));
		if (bill.printLoadability == 1)

			words.add(AppConstance.printFormat.get("loadability"));
		if (bill.printTexture == 1)

			words.add(AppConstance.printFormat.get("texture"));
		if (bill.printUnit == 1)
			words.add(AppConstance.printFormat.get("unit"));
		if (bill.printPosition == 1)

			words.add(AppConstance.printFormat.get("position"));
		if (bill.printBarcode == 1)

			words.add(AppConstance.printFormat.get("barcode"));
		if (bill.printRemark == 1)
			words.add(AppConstance.printFormat.get("remark"));

		// At least one column flag must be 1. With no columns the sum is 0, and the leftover step
		// below writes to index 0 of an empty list, which throws.
		int all = 0;
		for (int i : words) {
			all += i;
		}
		// Scales the weights so they fill the 53-unit line, flooring each one. Example: weights
		// order 2, goodsName 6, goodsAmount 2 sum to 10, so the ratio is 5.3 and the widths become
		// 10, 31 and 10.
		double ratio = ((double) stringWidth) / all;
		for (int i = 0; i < words.size(); i++) {
			words.set(i, new Double(Math.floor(words.get(i) * ratio))
					.intValue());
		}
		// After the loop, stringWidth holds the units lost to flooring: 53 - 51 = 2 in the example
		// above.
		for (int i : words) {
			stringWidth -= i;
		}
		// The lost units go to the goods-name column, which sits at index 1 only when the order
		// column is also printed. Otherwise they go to the first column. In the example the widths
		// become 10, 33 and 10, which sum to exactly 53.
		if (bill.printOrder == 1 && bill.printGoodsName == 1)
			words.set(1, words.get(1) + stringWidth);
		else
			words.set(0, words.get(0) + stringWidth);
		// 格式化
		List<ArrayList<String>> content = new ArrayList<ArrayList<String>>();
		// Walks the widths in step with the column flags. Each cell wraps its text to its width
		// minus 1, leaving one unit for the column's right border.
		int pos = 0;
		if (bill.printOrder == 1) {
			content.add(getListFromContent(
					"序号", words.get(pos++) - 1));
		}
		if (bill.printGoodsName == 1) {
			content.add(getListFromContent(
					"商品名称", words.get(pos++) - 1));
		}
		if (bill.printDeliveryMark == 1) {
			content.add(getListFromContent(
					"货号", words.get(pos++) - 1));
		}
		if (bill.printGoodsAmount == 1) {
			content.add(getListFromContent(
					"数量", words.get(pos++) - 1));
		}
		if (bill.printGoodsUnitPrice == 1) {
			content.add(getListFromContent(
					"单价", words.get(pos++) - 1));
		}
		if (bill.printGoodsPrice == 1) {
			content.add(getListFromContent(
					"金额", words.get(pos++) - 1));
		}
		if (bill.printLoadability == 1) {
			content.add(getListFromContent(
					"装箱率", words.get(pos++) - 1));
		}
		if (bill.printTexture == 1) {
			content.add(getListFromContent(
					"材质", words.get(pos++) - 1));
		}
		if (bill.printUnit == 1) {
			content.add(getListFromContent(
					"单位", words.get(pos++) - 1));
		}
		if (bill.printPosition == 1) {
			content.add(getListFromContent(
					"位置", words.get(pos++) - 1));
		}
		if (bill.printBarcode == 1) {
			content.add(getListFromContent(
					"一维码", words.get(pos++) - 1));
		}
		if (bill.printRemark == 1) {
			content.add(getListFromContent(
					"备注",
					words.get(pos++) - 1));
		}

		// 打印
		boolean next = true;
		// Each pass of the loop builds one printed line from line number lineCounts of every
		// column, so a title that wraps to 2 lines makes the whole header 2 lines tall.
		int lineCounts = 0;
		while (next) {
			StringBuffer topLine = new StringBuffer();
			topLine.append("│");
			// The loop stops after a pass in which no column has a line at this index. That pass
			// prints nothing.
			next = false;
			for (int i = 0; i < content.size(); i++) {
				if (content.get(i).size() > lineCounts) {
					next = true;

					topLine.append(content.get(i).get(lineCounts));
					// 计算字符串的实际宽度
					int strWidth = getStringWidth(content.get(i).get(
							lineCounts));
					// Pads the cell to (width - 1) * 2 in getStringWidth units. This matches the
					// width - 1 border dashes drawn by the top, separator and bottom methods. If
					// the text is already that wide, no padding is added.
					for (int j = (words.get(i) - 1) * 2 - strWidth; j > 0; j--) {
						topLine.append(" ");
					}
					topLine.append("│");
				} else {
					// A column whose text has run out is filled with blanks, so its border still
					// lines up with the taller cells beside it.
					for (int j = (words.get(i) - 1) * 2; j > 0; j--) {
						topLine.append(" ");
					}
					topLine.append("│");
				}

			}
			// Each printed line is followed by a full feed in page mode and a small feed
			// otherwise.
			if (next) {
				print(topLine.toString(), "gb2312");
				if (bill.printPage == 1)
					printLineFeed();
				else
					printLineSmallFeed();
				// 行数累计
				lineCounts++;
			}

		}
		// Returns the number of lines printed, which getPrintContent adds to its page line count.
		return lineCounts;
	}

	/**
	 * 打印表格顶部
	 *
	 * @param bill
	 * @throws IOException
	 */
	public void printTableTop(OrderBill bill) throws IOException {
		// 当前字符宽度
		int stringWidth = getLineStringWidth(1);
		ArrayList<Integer> words = new ArrayList<Integer>();
		if (bill.printOrder == 1)
			words.add(AppConstance.printFormat.get("order"));
		if (bill.printGoodsName == 1)
			words.add(AppConstance.printFormat.get("goodsName"));
		if (bill.printDeliveryMark == 1)
			words.add(AppConstance.printFormat.get("deliveryMark"));
		if (bill.printGoodsAmount == 1)
			words.add(AppConstance.printFormat.get("goodsAmount"));
		if (bill.printGoodsUnitPrice == 1)
			words.add(AppConstance.printFormat.get("goodsUnitPrice"));
		if (bill.printGoodsPrice == 1)
			words.add(AppConstance.printFormat.get("goodsPrice"));

		if (bill.printLoadability == 1)
			words.add(AppConstance.printFormat.get("loadability"));
		if (bill.printTexture == 1)
			words.add(AppConstance.printFormat.get("texture"));
		if (bill.printUnit == 1)
			words.add(AppConstance.printFormat.get("unit"));
		if (bill.printPosition == 1)
			words.add(AppConstance.printFormat.get("position"));
		if (bill.printBarcode == 1)
			words.add(AppConstance.printFormat.get("barcode"));
		if (bill.printRemark == 1)
			words.add(AppConstance.printFormat.get("remark"));

		int all = 0;
		for (int i : words) {
			all += i;
		}

		double ratio = ((double) stringWidth) / all;
		for (int i = 0; i < words.size(); i++) {
			words.set(i, new Double(Math.floor(words.get(i) * ratio))
					.intValue());
		}
		for (int i : words) {
			stringWidth -= i;
		}
		if (bill.printOrder == 1 && bill.printGoodsName == 1)
			words.set(1, words.get(1) + stringWidth);
		else
			words.set(0, words.get(0) + stringWidth);
		// Each column takes width - 1 dashes plus one junction character. With the starting
		// corner, a line is 1 + the sum of widths characters long: 54 for 53 units.
		StringBuffer startLine = new StringBuffer();
		startLine.append("┌");
		for (int i = 0; i < words.size(); i++) {
			for (int j = 0; j < words.get(i) - 1; j++) {
				startLine.append("─");
			}
			if (i == words.size() - 1)
				startLine.append("┐");
			else
				startLine.append("┬");

		}
		// In small-feed mode the border line is printed at line height 18 and the normal height is
		// restored afterwards, which keeps the border rows tight. The caller issues the feed that
		// follows.
		if (bill.printPage == 0)
			write(PrinterUtils.printLineHeight((byte) 18));
		print(startLine.toString(), "gb2312");
		if (bill.printPage == 0)
			write(PrinterUtils.printLineNormalHeight());
	}

	/**
	 * 打印表格内容
	 *
	 * @param bill
	 * @param i
	 * @return
	 * @throws IOException
	 */
	public int printTableContent(OrderBill bill, int i) throws IOException {
		// 当前字符宽度
		int stringWidth = getLineStringWidth(1);
		// Same width calculation as printTableHeader. The cell order below must stay the same as
		// the header's, or values would land under the wrong titles.
		ArrayList<Integer> words = new ArrayList<Integer>();
		if (bill.printOrder == 1)
			words.add(AppConstance.printFormat.get("order"));
		if (bill.printGoodsName == 1)
			words.add(AppConstance.printFormat.get("goodsName"));
		if (bill.printDeliveryMark == 1)
			words.add(AppConstance.printFormat.get("deliveryMark"));
		if (bill.printGoodsAmount == 1)
			words.add(AppConstance.printFormat.get("goodsAmount"));
		if (bill.printGoodsUnitPrice == 1)
			words.add(AppConstance.printFormat.get("goodsUnitPrice"));
		if (bill.printGoodsPrice == 1)
			words.add(AppConstance.printFormat.get("goodsPrice"));

		if (bill.printLoadability == 1)
			words.add(AppConstance.printFormat.get("loadability"));

		if (bill.printTexture == 1)
			words.add(AppConstance.printFormat.get("texture"));
		if (bill.printUnit == 1)
			words.add(AppConstance.printFormat.get("unit"));
		if (bill.printPosition == 1)
			words.add(AppConstance.printFormat.get("position"));

		if (bill.printBarcode == 1)
			words.add(AppConstance.printFormat.get("barcode"));
		if (bill.printRemark == 1)
			words.add(AppConstance.printFormat.get("remark"));

		int all = 0;
		for (int x : words) {
			all += x;
		}
		double ratio = ((double) stringWidth) / all;
		for (int a = 0; a < words.size(); a++) {
			words.set(a, new Double(Math.floor(words.get(a) * ratio)).intValue());
		}
		for (int x : words) {
			stringWidth -= x;
		}

		if (bill.printOrder == 1 && bill.printGoodsName == 1)
			words.set(1, words.get(1) + stringWidth);
		else
			words.set(0, words.get(0) + stringWidth);
		// 格式化
		List<ArrayList<String>> content = new ArrayList<ArrayList<String>>();
		int pos = 0;
		// 序号
		if (bill.printOrder == 1) {
			// Row i must be a valid index into bill.goodsInfos. Each field is wrapped to its
			// column width minus 1, exactly as the header titles are.
			content.add(getListFromContent(
					bill.goodsInfos.get(i).no,
					words.get(pos++) - 1));
		}
		// 商品名称
		if (bill.printGoodsName == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).commodityName,
					words.get(pos++) - 1));
		}
		// 货号
		if (bill.printDeliveryMark == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).deliveryMark,
					words.get(pos++) - 1));
		}
		// 数量
		if (bill.printGoodsAmount == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).quantity,
					words.get(pos++) - 1));
		}
		// 单价
		if (bill.printGoodsUnitPrice == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).unitPrice,
					words.get(pos++) - 1));
		}
		// 金额
		if (bill.printGoodsPrice == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).price,
					words.get(pos++) - 1));
		}
		// 装箱率
		if (bill.printLoadability == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).loadability,
					words.get(pos++) - 1));
		}
		// 材质
		if (bill.printTexture == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).texture,
					words.get(pos++) - 1));
		}
		// 单位
		if (bill.printUnit == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).unit,
					words.get(pos++) - 1));
		}
		// 位置
		if (bill.printPosition == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).position,
					words.get(pos++) - 1));
		}
		// 一维码
		if (bill.printBarcode == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).barcode,
					words.get(pos++) - 1));
		}
		// 备注
		if (bill.printRemark == 1) {
			content.add(getListFromContent(
					bill.goodsInfos.get(i).commodity_remark,
					words.get(pos++) - 1));
		}
		// 打印
		boolean next = true;
		// Prints the row one physical line at a time until every cell's wrapped text has been used
		// up. It returns that count, so a name wrapped to 3 lines beside one-line cells yields 3.
		int lineCounts = 0;
		while (next) {
			StringBuffer topLine = new StringBuffer();
			topLine.append("│");
			next = false;
			for (int a = 0; a < content.size(); a++) {
				if (content.get(a).size() > lineCounts) {
					next = true;
					topLine.append(content.get(a).get(lineCounts));
					// 计算字符串的实际宽度
					int strWidth = getStringWidth(content.get(a).get(
							lineCounts));
					for (int j = (words.get(a) - 1) * 2 - strWidth; j > 0; j--) {
						topLine.append(" ");
					}
					topLine.append("│");
				} else {
					for (int j = (words.get(a) - 1) * 2; j > 0; j--) {
						topLine.append(" ");
					}
					topLine.append("│");
				}

			}
			if (next) {
				print(topLine.toString(), "gb2312");
				if (bill.printPage == 1)
					printLineFeed();
				else
					printLineSmallFeed();
				// 行数累计
				lineCounts++;
			}

		}
		return lineCounts;
	}

	/**
	 * 打印表格分隔线
	 *
	 * @param bill
	 * @throws IOException
	 */
	public void printTableline(OrderBill bill) throws IOException {
		// 当前字符宽度
		int stringWidth = getLineStringWidth(1);
		// Same width calculation as the other table methods. The separator's junctions only meet
		// the cell borders while this code matches them.
		ArrayList<Integer> words = new ArrayList<Integer>();
		if (bill.printOrder == 1)
			words.add(AppConstance.printFormat.get("order"));
		if (bill.printGoodsName == 1)
			words.add(AppConstance.printFormat.get("goodsName"));
		if (bill.printDeliveryMark == 1)
			words.add(AppConstance.printFormat.get("deliveryMark"));
		if (bill.printGoodsAmount == 1)
			words.add(AppConstance.printFormat.get("goodsAmount"));
		if (bill.printGoodsUnitPrice == 1)
			words.add(AppConstance.printFormat.get("goodsUnitPrice"));
		if (bill.printGoodsPrice == 1)
			words.add(AppConstance.printFormat.get("goodsPrice"));

		if (bill.printLoadability == 1)
			words.add(AppConstance.printFormat.get("loadability"));
		if (bill.printTexture == 1)
			words.add(AppConstance.printFormat.get("texture"));
		if (bill.printUnit == 1)
			words.add(AppConstance.printFormat.get("unit"));
		if (bill.printPosition == 1)
			words.add(AppConstance.printFormat.get("position"));
		if (bill.printBarcode == 1)
			words.add(AppConstance.printFormat.get("barcode"));

		if (bill.printRemark == 1)
			words.add(AppConstance.printFormat.get("remark"));

		int all = 0;
		for (int i : words) {
			all += i;
		}

		double ratio = ((double) stringWidth) / all;
		for (int i = 0; i < words.size(); i++) {
			words.set(i, new Double(Math.floor(words.get(i) * ratio))
					.intValue());
		}
		for (int i : words) {
			stringWidth -= i;
		}
		if (bill.printOrder == 1 && bill.printGoodsName == 1)
			words.set(1, words.get(1) + stringWidth);
		else
			words.set(0, words.get(0) + stringWidth);
		StringBuffer startLine = new StringBuffer();
		// Draws the line that separates two rows, using left and right tee ends and crosses at
		// each column junction.
		startLine.append("├");
		for (int i = 0; i < words.size(); i++) {
			for (int j = 0; j < words.get(i) - 1; j++) {
				startLine.append("─");
			}
			if (i == words.size() - 1)
				startLine.append("┤");
			else
				startLine.append("┼");

		}
		// Uses the same tight line height in small-feed mode as the top and bottom borders.
		if (bill.printPage == 0)
			write(PrinterUtils.printLineHeight((byte) 18));
		print(startLine.toString(), "gb2312");
		if (bill.printPage == 0)
			write(PrinterUtils.printLineNormalHeight());
	}

	/**
	 * 打印表格底部
	 *
	 * @param bill
	 * @throws IOException
	 */
	public void printTableBottom(OrderBill bill) throws IOException {
		// 当前字符宽度
		int stringWidth = getLineStringWidth(1);
		// Same width calculation as the other table methods.
		ArrayList<Integer> words = new ArrayList<Integer>();
		if (bill.printOrder == 1)
			words.add(AppConstance.printFormat.get("order"));
		if (bill.printGoodsName == 1)
			words.add(AppConstance.printFormat.get("goodsName"));
		if (bill.printDeliveryMark == 1)
			words.add(AppConstance.printFormat.get("deliveryMark"));
		if (bill.printGoodsAmount == 1)
			words.add(AppConstance.printFormat.get("goodsAmount"));
		if (bill.printGoodsUnitPrice == 1)
			words.add(AppConstance.printFormat.get("goodsUnitPrice"));
		if (bill.printGoodsPrice == 1)
			words.add(AppConstance.printFormat.get("goodsPrice"));

		if (bill.printLoadability == 1)
			words.add(AppConstance.printFormat.get("loadability"));
		if (bill.printTexture == 1)
			words.add(AppConstance.printFormat.get("texture"));
		if (bill.printUnit == 1)
			words.add(AppConstance.printFormat.get("unit"));
		if (bill.printPosition == 1)
			words.add(AppConstance.printFormat.get("position"));
		if (bill.printBarcode == 1)
			words.add(AppConstance.printFormat.get("barcode"));
		if (bill.printRemark == 1)
			words.add(AppConstance.printFormat.get("remark"));

		int all = 0;
		for (int i : words) {
			all += i;
		}

		double ratio = ((double) stringWidth) / all;
		for (int i = 0; i < words.size(); i++) {
			words.set(i, new Double(Math.floor(words.get(i) * ratio))
					.intValue());
		}
		for (int i : words) {
			stringWidth -= i;
		}
		if (bill.printOrder == 1 && bill.printGoodsName == 1)
			words.set(1, words.get(1) + stringWidth);
		else
			words.set(0, words.get(0) + stringWidth);
		StringBuffer startLine = new StringBuffer();
		// Closes the box with bottom corners and up-pointing junctions under each column border.
		startLine.append("└");
		for (int i = 0; i < words.size(); i++) {
			for (int j = 0; j < words.get(i) - 1; j++) {
				startLine.append("─");
			}
			if (i == words.size() - 1)
				startLine.append("┘");
			else
				startLine.append("┴");

		}
		// The caller issues the feed that follows, as with the other border lines.
		if (bill.printPage == 0)
			write(PrinterUtils.printLineHeight((byte) 18));

		print(startLine.toString(), "gb2312");
		if (bill.printPage == 0)
			write(PrinterUtils.printLineNormalHeight());

	}

	/**
	 * @param height 高度
	 * @return 设置页长的指令
	 */

	public byte[] getPrinterHeight(int height) throws IOException {
		// ESC C takes at most 127 lines, so a longer bill gets the longest page it takes; a
		// wrapped count (130 to 3) would start new pages mid-bill.
		if (height > 127)
			height = 127;
		return PrinterUtils.initPrinterHeight((byte)height);
	}

	/**
	 * 打印地址，
	 *
	 * @param bill
	 * @throws IOException
	 */
	public int printAddress(OrderBill bill) throws IOException {
		// Wraps the address to 52 units, one less than getLineWidth. Each piece gets its own line
		// and feed. The returned count is 0 when the wrap yields no pieces.
		List<String> contents = getListFromContent(bill.address, getLineWidth() - 1);
		int i = 0;
		for (String content : contents) {
			print(content, "gb2312");
			if (bill.printPage == 1)
				printLineFeed();
			else
				printLineSmallFeed();
			i++;
		}
		return i;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<byte[]> getPrintContent(OrderBill bill) throws IOException {
		// Returns three byte arrays in send order. First comes whatever was buffered before this
		// call, then the page-length command, then the bill body.
		ArrayList<byte[]> bills = new ArrayList<byte[]>();
		// 将之前缓冲区的档数据提取出来，然后进行操作
		bills.add(getDataAndReset());
		// 刷新缓冲区
		bos.flush();
		// Clears the buffer so the body collected below starts empty.
		bos.reset();
		// 行数累计
		int pageLines = 0;

		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();

		setFontSize(2);
		// Changes the passed bill in place, so calling this twice on the same refund bill appends
		// the suffix twice.
		if (bill.orderType.equals("0")) {
			bill.userName = bill.userName + " （退款单）";
		}
		printOrderTitle(bill.userName);
		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		// pageLines counts every line plus every border line, so that small-feed mode can size the
		// page to fit the bill.
		pageLines++;
		setFontSize(0);
		// The address may take several lines, so its own count is added.
		pageLines += printAddress(bill);

		printInOneLine("订单号:" + bill.ordercode, "打印时间:"
				+ bill.printdate, 0);
		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		pageLines++;

		printInOneLine("时间:" + bill.createdate, "客户电话:"
				+ bill.customNumber, 0);
		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		pageLines++;
		printInOneLine("客户名称:" + bill.customer, "客户地址:"
				+ bill.customAddr, 0);
		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		pageLines++;
		printTableTop(bill);
		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		pageLines++;
		// The header can wrap, so its returned line count is added rather than 1.
		pageLines += printTableHeader(bill);
		// For each goods row, counts one line for the separator plus the lines its cells wrap to.
		for (int i = 0; i < bill.goodsInfos.size(); i++) {
			printTableline(bill);
			if (bill.printPage == 1)
				printLineFeed();
			else
				printLineSmallFeed();
			pageLines++;
			// Example: 5 one-line rows add 5 * (1 + 1) = 10 lines.
			pageLines += printTableContent(bill, i);
		}
		printTableBottom(bill);

		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		pageLines++;


		print("备注:" + bill.remarks);
		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		pageLines++;
		print("商品金额总计:" + bill.account + "   应收金额:" + bill.summary
				+ "   实收金额:" + bill.formatedAmount);
		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		pageLines++;
		printRight("客户签字:                  ");
		if (bill.printPage == 1)
			printLineFeed();
		else
			printLineSmallFeed();
		pageLines++;
		// In page mode this count is not used later, because the fixed 33-line length is sent
		// below.
		if (bill.printPage == 1) {
			while (pageLines < page_height) {
				pageLines += page_height;
			}
		} else {
			// Small-feed mode ends with three extra small feeds, each counted as a line.
			printLineSmallFeed();
			printLineSmallFeed();
			printLineSmallFeed();
			pageLines+=3;
		}
		pageLines++;

		// The page-length bytes come from getPrinterHeight without touching the buffer. The list
		// order alone places them ahead of the body.
		sendPaper();
		// Full-page mode always sends the fixed length of 33. Small-feed mode sends the counted
		// lines instead, so the page is only as long as the bill, up to the 127 lines ESC C takes.
		if (bill.printPage == 1)
			bills.add(getPrinterHeight(page_height));
		else
			bills.add(getPrinterHeight(pageLines));
		// Takes the body bytes as the last entry.
		bills.add(getDataAndClose());
		return bills;
	}

	/**
	 * The table methods always pass style 1 and get 53 units. Any other style gets 106.
	 */
	@Override
	protected int getLineStringWidth(int textStyle) {
		switch (textStyle) {
		case 1:
			return 53;
		}
		return 106;
	}

	/**
	 * Used by printAddress to wrap the address text.
	 */
	@Override
	protected int getLineWidth() {
		return 53;
	}

}

/*
 * Builds the printable content of an order receipt for 80mm paper: a centred title, order and
 * customer lines, a goods table, totals and a footer. getPrintContent drives the sequence and
 * calls the print helpers inherited from the parent class. printTableHeader and printTableContent
 * each pick the columns enabled by the bill's print flags, scale the configured weights to the
 * line width and wrap each cell with getListFromContent. They then emit row lines until every
 * cell's lines are used. The result list gets the data from getDataAndReset before any printing
 * and from getDataAndClose after it, so everything printed in between forms the second entry.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.util;

import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.entity.GoodsInfo;
import cn.zaltavia.mclient.msaleapp.entity.OrderBill;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 80mm 打印纸 
 */
public class PrinterWriter80mm extends PrinterWriter {
	public final static int TYPE_80 = 80;
	/**
	 * Returned by getDrawableMaxWidth; the default 500 applies unless the three-argument
	 * constructor replaces it.
	 */
	public int width = 500;

	public PrinterWriter80mm() throws IOException {
		super();
	}

	public PrinterWriter80mm(int paperType) throws IOException {
		super(paperType);
	}

	public PrinterWriter80mm(int paperType, int width) throws IOException {
		super(paperType);
		this.width = width;
	}

	// 打印小票标题
	@Override
	public void printOrderTitle(String title) throws IOException {
		// Centres against the style-0 line width of 46, e.g. a title measuring 20 gives (46 - 20)
		// / 2 = 13 leading spaces; a title wider than 46 gives a negative count, so the loop adds
		// nothing.
		int spaceCount = (getLineStringWidth(0) - getStringWidth(title)) / 2;
		String spaceString = "";
		while (spaceCount > 0) {
			spaceString += " ";
			spaceCount--;
		}
		// The padded title is sent with the gb2312 charset, like the table rows.
		print(spaceString + title, "gb2312");
	};

	// 可绘制的最大宽度
	@Override
	protected int getDrawableMaxWidth() {
		return width;
	};

	// 打印订单商品的表格头
	public int printTableHeader(OrderBill orderBill) throws IOException {
		// 返回的是打印了几行的表格头
		int lineStringWidth = getLineStringWidth(1);
		// 记录每个商品属性百分比，然后再按此百分比分配单元格
		ArrayList<Integer> itemWidthList = new ArrayList<Integer>();
		// The order of these flag checks fixes the column order, and the second flag block below
		// must use the same order so that index picks the matching width.
		if (orderBill.printGoodsName == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("goodsName"));
		}
		if (orderBill.printBarcode == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("barcode"));
		}
		if (orderBill.printDeliveryMark == 1) {
			itemWidthList.add(AppConstance.printFormat.get("deliveryMark"));

		}
		if (orderBill.printGoodsAmount == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("goodsAmount"));
		}
		if (orderBill.printGoodsUnitPrice == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("goodsUnitPrice"));
		}
		if (orderBill.printGoodsPrice == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("goodsPrice"));
		}
		if (orderBill.printLoadability == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("loadability"));
		}
		if (orderBill.printTexture == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("texture"));
		}
		if (orderBill.printUnit == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("unit"));
		}
		if (orderBill.printPosition == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("position"));
		}
		if (orderBill.printRemark == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("remark"));
		}

		// 计算总宽度
		int totalWidth = 0;
		// If no flag is 1 the list is empty, totalWidth stays 0 and the set on index 0 below
		// throws IndexOutOfBoundsException.
		for (int i : itemWidthList) {
			totalWidth += i;
		}

		// 求比例
		double ratio = lineStringWidth / (double) totalWidth;
		// 更新单元格比例
		int spaceCount = lineStringWidth;
		// Each weight is scaled to the 23-unit line and floored, e.g. weights 4, 2, 2 give ratio
		// 23 / 8 = 2.875 and widths 11, 5, 5.
		for (int i = 0; i < itemWidthList.size(); i++) {
			itemWidthList.set(i, new Double(Math.floor(ratio
					* itemWidthList.get(i))).intValue());
		}

		// spaceCount becomes what flooring lost (23 - 21 = 2 in the example), and it is added to
		// the first column, so the widths always sum to exactly 23.
		for (Integer i : itemWidthList) {
			spaceCount -= i;
		}
		// 剩余宽度加到第一列
		itemWidthList.set(0, itemWidthList.get(0) + spaceCount);

		// 生成表格真实内容
		// 记录绘制后的打印内容
		List<ArrayList<String>> drawedContent = new ArrayList<ArrayList<String>>();
		// Advances once per enabled column, in step with the widths list built above.
		int index = 0;
		if (orderBill.printGoodsName == 1) {
			drawedContent.add(getListFromContent("商品名称",
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printBarcode == 1) {
			drawedContent
					.add(getListFromContent("一维码", itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printDeliveryMark == 1) {
			drawedContent.add(getListFromContent("货号",
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printGoodsAmount == 1) {
			drawedContent
					.add(getListFromContent("数量", itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printGoodsUnitPrice == 1) {
			drawedContent
					.add(getListFromContent("单价", itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printGoodsPrice == 1) {
			drawedContent
					.add(getListFromContent("金额", itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printLoadability == 1) {
			drawedContent.add(getListFromContent("装箱率",
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printTexture == 1) {
			drawedContent
					.add(getListFromContent("材质", itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printUnit == 1) {
			drawedContent
					.add(getListFromContent("单位", itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printPosition == 1) {
			drawedContent
					.add(getListFromContent("位置", itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printRemark == 1) {
			drawedContent
					.add(getListFromContent("备注", itemWidthList.get(index)));

		}

		// 添加单元格内容
		boolean hasData = true;
		int offset = 0;
		// Each pass builds one printed line from the line at position offset of every cell, so a
		// cell that wraps onto more lines makes the whole row taller.
		while (hasData) {
			StringBuffer lineContent = new StringBuffer();
			hasData = false;
			for (int i = 0; i < drawedContent.size(); i++) {
				if (drawedContent.get(i).size() > offset) {
					// Padding uses twice the column width: the widths sum to 23, so a full row
					// spans 46, the style-0 width in the same units getStringWidth measures.
					lineContent.append(drawedContent.get(i).get(offset));
					// 计算剩余多少空格，然后补齐
					int spaceRemain = 2 * itemWidthList.get(i)
							- getStringWidth(drawedContent.get(i).get(offset));
					// If a wrapped piece measures wider than its column, spaceRemain is negative,
					// no padding is added and the rest of the line shifts right.
					while (spaceRemain > 0) {
						lineContent.append(" ");
						spaceRemain--;
					}
					hasData = true;
				} else {
					// 用空格来填充;
					int spaceRemain = 2 * itemWidthList.get(i);
					while (spaceRemain > 0) {
						lineContent.append(" ");
						spaceRemain--;
					}
				}
			}
			// The pass in which no cell has a line at offset prints nothing and ends the loop, so
			// offset equals the number of lines printed.
			if (hasData) {
				print(lineContent.toString(), "gb2312");
				printLineFeed();
				offset++;
			}
		}
		return offset;
	}

	// 打印商品内容
	public int printTableContent(OrderBill orderBill, int goodsIndex)
			throws IOException {
		// 返回的是打印了几行的表格内容
		int lineStringWidth = getLineStringWidth(1);
		// 记录每个商品属性百分比，然后再按此百分比分配单元格
		ArrayList<Integer> itemWidthList = new ArrayList<Integer>();
		// Repeats the header's width calculation so the content columns line up with the header,
		// and any change to one method must be copied to the other.
		if (orderBill.printGoodsName == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("goodsName"));
		}
		if (orderBill.printBarcode == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("barcode"));
		}
		if (orderBill.printDeliveryMark == 1) {
			itemWidthList.add(AppConstance.printFormat.get("deliveryMark"));

		}
		if (orderBill.printGoodsAmount == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("goodsAmount"));
		}
		if (orderBill.printGoodsUnitPrice == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("goodsUnitPrice"));
		}
		if (orderBill.printGoodsPrice == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("goodsPrice"));
		}
		if (orderBill.printLoadability == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("loadability"));
		}
		if (orderBill.printTexture == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("texture"));
		}
		if (orderBill.printUnit == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("unit"));
		}
		if (orderBill.printPosition == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("position"));
		}
		if (orderBill.printRemark == 1) {
			itemWidthList.add(AppConstance.printFormat2.get("remark"));
		}

		// 计算总宽度
		int totalWidth = 0;
		for (int i : itemWidthList) {
			totalWidth += i;
		}

		// 求比例
		double ratio = lineStringWidth / (double) totalWidth;
		// 更新单元格比例
		int spaceCount = lineStringWidth;
		for (int i = 0; i < itemWidthList.size(); i++) {
			itemWidthList.set(i, new Double(Math.floor(ratio
					* itemWidthList.get(i))).intValue());
		}

		for (Integer i : itemWidthList) {
			spaceCount -= i;
		}
		// 剩余宽度加到第一列
		itemWidthList.set(0, itemWidthList.get(0) + spaceCount);

		// 生成表格真实内容
		// 记录绘制后的打印内容
		List<ArrayList<String>> drawedContent = new ArrayList<ArrayList<String>>();
		int index = 0;
		// goodsIndex must be a valid index into goodsInfos; each enabled column reads one field of
		// that entry.
		if (orderBill.printGoodsName == 1) {
			drawedContent.add(getListFromContent(
					orderBill.goodsInfos.get(goodsIndex).commodityName,
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printBarcode == 1) {
			drawedContent.add(getListFromContent(
					orderBill.goodsInfos.get(goodsIndex).barcode,
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printDeliveryMark == 1) {
			drawedContent.add(getListFromContent(
					orderBill.goodsInfos.get(goodsIndex).deliveryMark,
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printGoodsAmount == 1) {
			drawedContent.add(getListFromContent(
					orderBill.goodsInfos.get(goodsIndex).quantity,
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printGoodsUnitPrice == 1) {
			drawedContent.add(getListFromContent(
					orderBill.goodsInfos.get(goodsIndex).unitPrice,
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printGoodsPrice == 1) {
			drawedContent.add(getListFromContent(
					orderBill.goodsInfos.get(goodsIndex).price,
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printLoadability == 1) {
			drawedContent.add(getListFromContent(
					orderBill.goodsInfos.get(goodsIndex).loadability,
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printTexture == 1) {
			drawedContent.add(getListFromContent(
					orderBill.goodsInfos.get(goodsIndex).texture,
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printUnit == 1) {
			drawedContent.add(getListFromContent(orderBill.goodsInfos.get(goodsIndex).unit, 
					itemWidthList.get(index)));
			index++;
		}
		if (orderBill.printPosition == 1) {
			drawedContent.add(getListFromContent(orderBill.goodsInfos.get(goodsIndex).position,
					itemWidthList.get(index)));
			index++;
		}
		// index is not advanced because the remark is always the last column.
		if (orderBill.printRemark == 1) {
			drawedContent
					.add(getListFromContent(
							orderBill.goodsInfos.get(goodsIndex).commodity_remark,
							itemWidthList.get(index)));

		}

		// 添加单元格内容
		boolean hasData = true;
		int offset = 0;
		// Assembles and prints the rows the same way as printTableHeader and returns how many
		// lines this goods entry used.
		while (hasData) {
			StringBuffer lineContent = new StringBuffer();
			hasData = false;
			for (int i = 0; i < drawedContent.size(); i++) {
				if (drawedContent.get(i).size() > offset) {
					lineContent.append(drawedContent.get(i).get(offset));
					// 计算剩余多少空格，然后补齐
					int spaceRemain = 2 * itemWidthList.get(i)
							- getStringWidth(drawedContent.get(i).get(offset));
					while (spaceRemain > 0) {
						lineContent.append(" ");
						spaceRemain--;
					}
					hasData = true;
				} else {
					// 用空格来填充;
					int spaceRemain = 2 * itemWidthList.get(i);
					while (spaceRemain > 0) {
						lineContent.append(" ");
						spaceRemain--;
					}
				}
			}
			if (hasData) {
				print(lineContent.toString(), "gb2312");
				printLineFeed();
				offset++;
			}
		}
		return offset;
	}

	@Override
	public ArrayList<byte[]> getPrintContent(OrderBill orderBill)
			throws IOException {
		
		ArrayList<byte[]> result = new ArrayList<byte[]>();
		// The first entry holds whatever the buffer held before this receipt was written.
		result.add(getDataAndReset());
		//标题
		printLineFeed();
		// Appends the refund marker to the bill's own userName, so calling this twice on the same
		// bill appends it twice.
		if(orderBill.orderType.equals("0"))
		{
			 orderBill.userName = orderBill.userName+"（退款单）";
		}
		printOrderTitle(orderBill.userName);
		printLineNoFeed();
		printLineNoFeed();
		// 订单信息
		String strOrder1 = "订单号:" + orderBill.ordercode;
		String strOrder2 = "开单时间:" + orderBill.createdate;
		// Puts the order number and the creation time on one line.
		printInOneLine(strOrder1, strOrder2, 0);
		printLineFeed();

		strOrder1 = "打印时间:" + orderBill.printdate;
		print(strOrder1);
		printLineFeed();

		strOrder1 = "客户名称:" + orderBill.customer;
		strOrder2 = "电话:" + orderBill.customNumber;
		printInOneLine(strOrder1, strOrder2, 0);
		printLineFeed();

		strOrder1 = "地址:" + orderBill.customAddr;
		print(strOrder1);
		printLineFeed();

		printLine();
		printLineFeed();

		// Prefixes each name with its no field before the table is drawn, because
		// printTableContent reads commodityName; like the title, the bill is modified in place and
		// repeated calls add the prefix again.
		for (GoodsInfo goods : orderBill.goodsInfos) {
			goods.commodityName = goods.no + "." + goods.commodityName;
		}

		// The returned line counts of the header and of each row are not used here.
		printTableHeader(orderBill);
		for (int i = 0; i < orderBill.goodsInfos.size(); i++) {
			// Starts each goods row on a fresh line after the header or after the previous row.
			printLineFeed();
			printTableContent(orderBill, i);
		}
		printLineFeed();
		printLine();
		printLineFeed();

		strOrder1 = "备注:" + orderBill.remarks;
		print(strOrder1);
		printLineFeed();

		strOrder1 = "商品金额总计:" + orderBill.account;
		print(strOrder1);
		printLineFeed();

		strOrder1 = "应收金额:" + orderBill.summary;
		print(strOrder1);
		printLineFeed();

		strOrder1 = "实收金额:" + orderBill.formatedAmount;
		print(strOrder1);
		printLineFeed();
		printLineFeed();

		// The trailing spaces leave room for a handwritten signature when the text is
		// right-aligned.
		strOrder1 = "客户签字:                  ";
		printRight(strOrder1);
		printLineFeed();
		printLineFeed();

		printCenter(orderBill.address);
		printLineFeed();
		printLineFeed();

		printLineFeed();
		// The second entry holds the whole receipt written since the reset above.
		result.add(getDataAndClose());

		return result;
	}

	@Override
	protected int getLineStringWidth(int textStyle) {
		// Style 1 gives the 23-unit width used to size the table columns; every other style gives
		// 46, used for centring the title.
		if (textStyle == 1)
			return 23;
		else
			return 46;
	}

	@Override
	protected int getLineWidth() {
		return 23;
	}

}

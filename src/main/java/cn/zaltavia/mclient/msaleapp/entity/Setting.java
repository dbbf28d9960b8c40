/*
 * Keeps sixteen boolean switches, each true in a new instance, read and written through is and set
 * accessors with no other logic. Four switches have no print prefix and twelve do, and each is
 * stored on its own, so turning one off never changes another. OrderBill holds its print flags as
 * ints and has printOrder, which has no match here; this class converts nothing between the two.
 */
package cn.zaltavia.mclient.msaleapp.entity;

public class Setting {
    /**
     * loadability, texture, unit and position each have a separate printX switch below; for
     * example, setLoadability(false) leaves isPrintLoadability() true.
     */
    private boolean loadability = true;
    private boolean texture = true;
    private boolean unit = true;
    private boolean position = true;

    /**
     * These twelve switches share their names with OrderBill's int print flags. All start true, so
     * a new Setting enables every one of them.
     */
    private boolean printGoodsName = true;
    private boolean printBarcode = true;
    private boolean printGoodsUnitPrice = true;
    private boolean printGoodsAmount = true;
    private boolean printGoodsPrice = true;
    private boolean printLoadability = true;
    private boolean printTexture = true;
    private boolean printUnit = true;
    private boolean printPosition = true;
    private boolean printRemark = true;
    private boolean printDeliveryMark = true;
    private boolean printPage = true;

    /**
     * Boolean getters use the is prefix, as the JavaBeans naming convention expects for primitive
     * booleans.
     */
    public boolean isLoadability() {
        return loadability;
    }

    public void setLoadability(boolean loadability) {
        this.loadability = loadability;
    }

    public boolean isTexture() {
        return texture;
    }

    public void setTexture(boolean texture) {
        this.texture = texture;
    }

    public boolean isUnit() {
        return unit;
    }

    public void setUnit(boolean unit) {
        this.unit = unit;
    }

    public boolean isPosition() {
        return position;
    }

    public void setPosition(boolean position) {
        this.position = position;
    }

    /**
     * Reading a print switch never consults its non-print twin such as loadability; the two are
     * read separately.
     */
    public boolean isPrintLoadability() {
        return printLoadability;
    }

    public void setPrintLoadability(boolean printLoadability) {
        this.printLoadability = printLoadability;
    }

    public boolean isPrintTexture() {
        return printTexture;
    }

    public void setPrintTexture(boolean printTexture) {
        this.printTexture = printTexture;
    }

    public boolean isPrintUnit() {
        return printUnit;
    }

    public void setPrintUnit(boolean printUnit) {
        this.printUnit = printUnit;
    }

    public boolean isPrintPosition() {
        return printPosition;
    }

    public void setPrintPosition(boolean printPosition) {
        this.printPosition = printPosition;
    }

    public boolean isPrintGoodsName() {
        return printGoodsName;
    }

    public void setPrintGoodsName(boolean printGoodsName) {
        this.printGoodsName = printGoodsName;
    }

    public boolean isPrintGoodsUnitPrice() {
        return printGoodsUnitPrice;
    }

    public void setPrintGoodsUnitPrice(boolean printGoodsUnitPrice) {
        this.printGoodsUnitPrice = printGoodsUnitPrice;
    }

    public boolean isPrintGoodsAmount() {
        return printGoodsAmount;
    }

    public void setPrintGoodsAmount(boolean printGoodsAmount) {
        this.printGoodsAmount = printGoodsAmount;
    }

    public boolean isPrintGoodsPrice() {
        return printGoodsPrice;
    }

    public void setPrintGoodsPrice(boolean printGoodsPrice) {
        this.printGoodsPrice = printGoodsPrice;
    }

    public boolean isPrintRemark() {
        return printRemark;
    }

    public void setPrintRemark(boolean printRemark) {
        this.printRemark = printRemark;
    }

    public boolean isPrintBarcode() {
        return printBarcode;
    }

    public void setPrintBarcode(boolean printBarcode) {
        this.printBarcode = printBarcode;
    }

    public boolean isPrintDeliveryMark() {
        return printDeliveryMark;
    }

    public void setPrintDeliveryMark(boolean printDeliveryMark) {
        this.printDeliveryMark = printDeliveryMark;
    }

    public boolean isPrintPage() {
        return printPage;
    }

    /**
     * Any value is accepted. No method restores the true defaults, so only a new Setting starts
     * with every switch on again.
     */
    public void setPrintPage(boolean printPage) {
        this.printPage = printPage;
    }
}

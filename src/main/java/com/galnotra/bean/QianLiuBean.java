/*
 * Holds the text of one shipment record as twenty String properties: sender and consignee contact
 * details, charges, counts, weight, capacity, packaging, print time and shipping method. Each
 * property is read and written only through its own getter and setter, and no member reads
 * another, so callers may set them in any order. Nothing is validated, trimmed or converted, so
 * every value, null included, comes back exactly as it was set.
 */
package com.galnotra.bean;

public class QianLiuBean {
    private String sender;
    private String sendPhone;
    private String sendAddress;
    private String consignee;
    private String consignPhone;
    private String consignAddress;
    private String remark;
    private String signinEwbNo;
    /**
     * The money, amount and quantity values from payment through totalNum, and also weight and
     * capacity, are kept as text rather than numbers. Any arithmetic or comparison on them must
     * first parse the text and handle text that does not parse.
     */
    private String payment;
    private String tradeCharge;
    private String insuredAmount;
    private String totalNum;
    private String goodName;
    /**
     * Print time is free text as well, and the class imposes no date or time format on it.
     */
    private String printTime;
    private String sendType;
    private String weight;
    private String capacity;
    private String packageType;
    private String receiptNo;
    /**
     * The property name is all lowercase after "shipping", so the accessors are getShippingmethod
     * and setShippingmethod. Code that looks up accessors by name has to use that exact spelling.
     */
    private String shippingmethod;

    public String getSender() {
        return sender;
    }

    /**
     * Like every setter here, this stores the reference as given, with no check for null or empty
     * text.
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsignPhone() {
        return consignPhone;
    }

    public void setConsignPhone(String consignPhone) {
        this.consignPhone = consignPhone;
    }

    public String getConsignAddress() {
        return consignAddress;
    }

    public void setConsignAddress(String consignAddress) {
        this.consignAddress = consignAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSigninEwbNo() {
        return signinEwbNo;
    }

    public void setSigninEwbNo(String signinEwbNo) {
        this.signinEwbNo = signinEwbNo;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getTradeCharge() {
        return tradeCharge;
    }

    public void setTradeCharge(String tradeCharge) {
        this.tradeCharge = tradeCharge;
    }

    public String getInsuredAmount() {
        return insuredAmount;
    }

    public void setInsuredAmount(String insuredAmount) {
        this.insuredAmount = insuredAmount;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getPackageType() {
        return packageType;
    }

    /**
     * Passing null here leaves the property null, and getPackageType later returns that null
     * unchanged.
     */
    public void setPackageType(String packageType) {
        this.packageType = packageType;

    }

    public String getReceiptNo() {

        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getShippingmethod() {
        return shippingmethod;
    }

    /**
     * The class declares no toString, equals or hashCode. Printing an instance therefore uses the
     * Object defaults, and comparing two instances is identity based.
     */
    public void setShippingmethod(String shippingmethod) {
        this.shippingmethod = shippingmethod;
    }
}

/*
 * Carries the text printed on one label as Strings. It has the same fields as ZTOBean, except that
 * the first sending site is replaced by sendType. Values pass through the setters and getters
 * unchecked and unchanged. toString gives a one-line dump of the instance fields. No member
 * depends on another having been called first.
 */
package com.galnotra.bean;

public class ZTOBeanNew {
    /**
     * This constant is 1L. Only the static getSerialversionuid reads it, and toString does not
     * include it.
     */
    private static final long serialVersionUID = 1L;

    private String printSite;//需要打印的网点
    private String printName;//打印的客户公司名字
    private String goodsName;//商品名
    private String codeStr;   //条码字符串  Z0001
    private String site;       //网点  广州白云
    private String destination; //目的地  网点
    private String address;  //收件人地址
    /**
     * The piece number and the total are separate strings. For piece 3 of 10 they hold "3" and
     * "10", and nothing checks that they are numeric or that one does not exceed the other.
     */
    private String singleNum;   //单数
    private String totalNum;  //总单数
    /**
     * Weight and capacity carry no unit or numeric type. Whatever text is set is what getWeight
     * and getCapacity return.
     */
    private String weight;  //重量
    private String capacity;//容量
    private String packageType;  //包装类型
    private String sendAddress;  //寄件客户信息中的自动选择地址（收件地址、默认地址）
    private String printTime;  //打印时间
    /**
     * This is the only field not found in ZTOBean or ZTOBeanOne. Its getter and setter are
     * declared first in the class, ahead of those for printSite.
     */
    private String sendType ;  //打印方式

    public String getSendType() {
        return sendType;
    }

    /**
     * The value is stored as given, and null or empty text is accepted.
     */
    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getPrintSite() {
        return printSite;
    }

    public void setPrintSite(String printSite) {
        this.printSite = printSite;
    }
    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSingleNum() {
        return singleNum;
    }

    public void setSingleNum(String singleNum) {
        this.singleNum = singleNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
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

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    /**
     * This is a static accessor for the constant. It is callable without an instance and returns
     * 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Builds name=value pairs for the fields from printSite through sendType, in declaration
     * order. Unset fields appear as the text null, because string concatenation renders null
     * references that way.
     */
    @Override
    public String toString() {
        return "ZTOBeanNew [printSite=" + printSite + ", printName=" + printName + ", goodsName=" + goodsName
                + ", codeStr=" + codeStr + ", site=" + site + ", destination=" + destination + ", address=" + address
                + ", singleNum=" + singleNum + ", totalNum=" + totalNum + ", weight=" + weight + ", capacity="
                + capacity + ", packageType=" + packageType + ", sendAddress=" + sendAddress + ", printTime="
                + printTime + ", sendType=" + sendType + "]";
    }
}

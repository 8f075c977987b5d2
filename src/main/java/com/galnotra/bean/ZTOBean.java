/*
 * Carries the text printed on one label as Strings: print site, customer name, goods name, barcode
 * text, sites, addresses, piece counts, weight, capacity, packaging, print time and first sending
 * site. Setters store values unchecked, and getters return them unchanged. toString lists every
 * instance field for logging. The fields and their order are the same as in ZTOBeanOne.
 */
package com.galnotra.bean;

public class ZTOBean {
    /**
     * This constant is 1L. The static getSerialversionuid returns it, and no other member reads
     * it.
     */
    private static final long serialVersionUID = 1L;

    private String printSite;//需要打印的网点
    private String printName;//打印的客户公司名字
    private String goodsName;//商品名
    private String codeStr;   //条码字符串  Z0001
    private String site;       //网点  广州白云
    private String destination; //目的地  网点
    private String address;  //收件地址
    /**
     * singleNum and totalNum are both text, so a label for piece 2 of 5 stores "2" and "5". No
     * check keeps singleNum at or below totalNum, or ensures that either value is numeric.
     */
    private String singleNum;   //单数
    private String totalNum;  //总单数
    private String weight;  //重量
    private String capacity;//容量
    private String packageType;  //包装类型
    private String sendAddress;  //寄件客户信息中的自动选择地址（收件地址、默认地址）
    private String printTime;  //打印时间
    private String firstSendSite; //首寄地
    /**
     * Each getter returns the stored reference, which is null until its setter has been called.
     */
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

    public String getFirstSendSite() {
        return firstSendSite;
    }

    public void setFirstSendSite(String firstSendSite) {
        this.firstSendSite = firstSendSite;
    }

    /**
     * This accessor is static, so it needs no instance. Its name is the constant's identifier with
     * the letters after "get" lowercased.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        // Builds name=value pairs for all fifteen instance fields in declaration order and leaves
        // out the static constant. Fields never set print as the text null, because string
        // concatenation renders null references that way.
        return "ZTOBean [printSite=" + printSite + ", printName=" + printName + ", goodsName=" + goodsName
                + ", codeStr=" + codeStr + ", site=" + site + ", destination=" + destination + ", address=" + address
                + ", singleNum=" + singleNum + ", totalNum=" + totalNum + ", weight=" + weight + ", capacity="
                + capacity + ", packageType=" + packageType + ", sendAddress=" + sendAddress + ", printTime="
                + printTime + ", firstSendSite=" + firstSendSite + "]";
    }
}

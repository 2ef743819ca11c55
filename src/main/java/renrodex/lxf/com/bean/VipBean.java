/*
 * Holds one membership card offer: its id, card type, the type's description and its price, each
 * with a getter and setter and no other logic.
 */
package renrodex.lxf.com.bean;

/**
 * 会员卡: one membership offer (price in yuan).
 */
public class VipBean {

    private int memberId;
    private String cardType;
    private String cardTypeDesc;
    /**
     * Defaults to 0.0 until set; as a double it cannot hold every decimal price exactly, e.g.
     * 19.9.
     */
    private double cardPrice;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeDesc() {
        return cardTypeDesc;
    }

    public void setCardTypeDesc(String cardTypeDesc) {
        this.cardTypeDesc = cardTypeDesc;
    }

    public double getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(double cardPrice) {
        this.cardPrice = cardPrice;
    }
}

package net.duohuo.magappx.collection.bean;

/**
 * Whether the user may put posts into collections here: the entry shows when isShowTip; with isRule the
 * user chooses one, else a tip (and a button to its link) is shown.
 */
public class CollectionManageBean {

    private boolean isShowTip;

    private boolean isRule;

    private String tipText;

    private String link;

    private String btnDes;

    public boolean getIsShowTip() {
        return isShowTip;
    }

    public void setIsShowTip(boolean isShowTip) {
        this.isShowTip = isShowTip;
    }

    public boolean getIsRule() {
        return isRule;
    }

    public void setIsRule(boolean isRule) {
        this.isRule = isRule;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBtnDes() {
        return btnDes;
    }

    public void setBtnDes(String btnDes) {
        this.btnDes = btnDes;
    }
}

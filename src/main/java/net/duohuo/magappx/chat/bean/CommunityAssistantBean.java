/*
 * Holds one message field for field as parsed, exposing it only through getters. isJson and isPic
 * are kept as ints, createTime as a long, and the picture part reuses ServiceChatBean.PicBean.
 */
package net.duohuo.magappx.chat.bean;

/**
 * A message as the server sends it (fastjson bean; snake_case keys match the camelCase fields).
 */
public class CommunityAssistantBean {

    public String id;

    public String content;

    public long createTime;

    public int isJson;

    public int isPic;

    public String assistantId;

    public String assistantHead;

    /**
     * Its shape is the nested PicBean, so a change there changes this message's picture too.
     */
    public ServiceChatBean.PicBean pic;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsJson() {
        return isJson;
    }

    public int getIsPic() {
        return isPic;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public String getAssistantHead() {
        return assistantHead;
    }

    public ServiceChatBean.PicBean getPic() {
        return pic;
    }
}

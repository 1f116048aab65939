/*
 * Content as the server sends it. Its int flags are read by helper methods that treat only 1 as
 * true, and it moves between screens through JsonParcelable.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.StringUtil;

import org.joda.time.DateTime;

import java.util.List;

/**
 * One content (lesson, video, comic, link...). Travels in Intents as its JSON.
 */
public class ContentEntity extends JsonParcelable {

    public long id;

    public int imagetextclass;

    public String title;

    public String homeimg;

    public DateTime updatetime;

    public int isupdating;

    public int ispay;

    public int hasbuy;

    public int hascollect;

    public int iscanquestion;

    public String linkaddress;

    public String content;

    public String voicetitle;

    public String voiceaddress;

    public List<RelativeContentEntity> relateimagetexts;

    /**
     * True only for a paid content not yet bought. ispay 1 with hasbuy 0 gives true; ispay 0 gives
     * false whatever hasbuy is.
     */
    public boolean needPay() {
        return ispay == 1 && hasbuy != 1;
    }

    public boolean isLink() {
        return !StringUtil.isEmpty(linkaddress);
    }

    public boolean isCanQuestion() {
        return iscanquestion == 1;
    }

    public boolean isLiked() {
        return hascollect == 1;
    }

    public boolean isUpdating() {
        return isupdating == 1;
    }

    public boolean hasVoice() {
        return !StringUtil.isEmpty(voiceaddress);
    }

    public boolean hasLesson() {
        return !ListUtil.isEmpty(relateimagetexts);
    }

    /**
     * A null list counts as 0, so the label shows (0) instead of failing.
     */
    public String getRelativeTitle() {
        return String.format("课程列表（%d）", ListUtil.sizeOfList(relateimagetexts));
    }

    /**
     * Parcelable needs this static CREATOR; JsonCreator parses the JSON written by writeToParcel
     * back into a ContentEntity.
     */
    public static final Creator<ContentEntity> CREATOR = new JsonCreator<>(ContentEntity.class);
}

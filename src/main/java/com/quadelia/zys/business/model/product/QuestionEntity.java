/*
 * Question as the server sends it. It moves between screens as a JSON string through
 * JsonParcelable, so its DateTime uses the shared adapter.
 */
package com.quadelia.zys.business.model.product;

import org.joda.time.DateTime;

import java.util.List;

/**
 * One question on a content, with its author and counts. Travels in Intents as its JSON.
 */
public class QuestionEntity extends JsonParcelable {

    public long id;

    public long imgtextid;

    public String userid;

    public String nickname;

    public String headimg;

    public int isvip;

    public String questioncontent;

    public List<String> questionimgs;

    public DateTime datacreatetime;

    public int commentcount;

    public int agreecount;

    public int hasagree;

    /**
     * Static CREATOR that Parcelable reading needs; it parses the JSON back into a QuestionEntity.
     */
    public static final Creator<QuestionEntity> CREATOR = new JsonCreator<>(QuestionEntity.class);
}

package com.quadelia.zys.business.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

import java.util.List;

/**
 * One question on a content, with its author and counts. Travels in Intents as its JSON.
 */
public class QuestionEntity implements Parcelable {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ParcelGson.GSON.toJson(this));
    }

    public static final Creator<QuestionEntity> CREATOR = new ParcelGson.JsonCreator<>(QuestionEntity.class);
}

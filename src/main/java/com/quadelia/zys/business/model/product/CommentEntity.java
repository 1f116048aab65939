/*
 * One comment under a question, with its author, text, creation time and agree count.
 */
package com.quadelia.zys.business.model.product;

import org.joda.time.DateTime;

public class CommentEntity {

    public long commentid;

    public String userid;

    public String nickname;

    public String headimg;

    public int isvip;

    public String content;

    public DateTime datacreatedate;

    public int agreecount;
}

/*
 * User profile response that UserService returns from both its login and center calls. Flags and
 * counts arrive as plain ints, and vipdatetime is parsed into a Joda DateTime by the adapter that
 * BaseService registers.
 */
package com.quadelia.zys.business.model.user;

import com.quadelia.zys.business.model.ResponseBase;

import org.joda.time.DateTime;

public class ResponseUserInfo extends ResponseBase{

    public String userid;

    public String nickname;

    public String headimg;

    public int sex;

    public int isvip;

    public int iscancomment;

    public int iscanquestion;

    public int agreecount;

    public int commentcount;

    public int yimoney;

    public int logintype;

    public DateTime vipdatetime;

}

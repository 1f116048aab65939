/*
 * Adds a question, with its text and a list of images, to a content.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.RequestBase;

import java.util.List;

public class RequestQuestionAdd extends RequestBase {

    public long imgtextid;

    public String questioncontent;

    public List<String> questionimg;
}

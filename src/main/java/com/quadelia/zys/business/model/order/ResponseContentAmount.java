/*
 * Amount reply carrying personhasyiamount, paytotalamount and paycurrency as ints, the iscanbuy
 * flag, and the contents covered in bimgtexts.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.ResponseBase;

import java.util.List;

public class ResponseContentAmount extends ResponseBase {

    public int personhasyiamount;

    public int paytotalamount;

    public int paycurrency;

    public int iscanbuy;

    public List<ChildContent> bimgtexts;
}

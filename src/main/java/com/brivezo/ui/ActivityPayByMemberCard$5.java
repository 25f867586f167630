package com.brivezo.ui;

import android.content.DialogInterface;

import com.brivezo.model.MemberCard;

class ActivityPayByMemberCard$5 implements DialogInterface.OnClickListener{
    MemberCard memberCard;
    ActivityPayByMemberCard activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the recharge screen for the card held by this listener.
        ActivityCtrl.gotoChargeMembercard(activity.mContext, memberCard);
    }
}

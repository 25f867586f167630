package com.brivezo.ui;

import android.content.DialogInterface;

class ActivityPayByMemberCard$6 implements DialogInterface.OnClickListener {
    ActivityPayByMemberCard activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves the payment screen as if back had been pressed.
        activity.performBackPressed();
    }
}

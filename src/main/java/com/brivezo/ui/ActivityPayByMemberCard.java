/*
 * Lets the user pay a ticket order with one of their bound member cards. onResume reads the order
 * from the intent and shows its amount, and it loads the bound cards when the list is empty or the
 * app-wide refresh flag is set. Checking a card asks the server for that card's discounted price
 * and turns the pay button on or off. Paying asks for a numeric card password and submits the
 * order id, card number and password. On success it marks the order list for refresh and moves to
 * the success screen.
 */
package com.brivezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivezo.adapter.AdapterMemberCardPay;
import com.brivezo.app.ActivityBaseCommonTitle;
import com.brivezo.app.MovieApp;
import com.brivezo.dialog.DialogUtil;
import com.brivezo.improver.prl.IOnRefreshListener;
import com.brivezo.improver.prl.ListViewHelper;
import com.brivezo.improver.prl.PRListView;
import com.brivezo.model.MemberCard;
import com.brivezo.model.MemberDiscount;
import com.brivezo.model.data.PayOrderExtra;
import com.brivezo.net.query.Query;
import com.brivezo.net.result.HttpResult;
import com.brivezo.net.wrapper.SimpleRespondListener;
import com.brivezo.util.NumberUtil;
import com.brivezo.util.ParseUtil;
import com.brivezo.util.Progress;
import com.brivezo.util.TextUtil;
import com.brivezo.util.ToastUtil;

import java.util.List;

/**
 * 购票订单-通过购买的会员卡进行支付
 */
public class ActivityPayByMemberCard extends ActivityBaseCommonTitle implements View.OnClickListener, AdapterMemberCardPay.IOnMemberCardCheckedListener, IOnRefreshListener {

    /**
     * Pull-to-refresh list of bound cards; a pull calls onRefresh, which reloads the whole list.
     */
    PRListView listView;
    /**
     * Holds the loaded cards and which one is checked; its emptiness decides whether the empty
     * layout and the title action button are shown.
     */
    AdapterMemberCardPay adapter;
    /**
     * Shown only after a load leaves the adapter empty; hidden again while a new load runs.
     */
    LinearLayout emptyLayout;


    private LinearLayout bindCardLayout;
    /**
     * The tag holds the numeric price that matches the text: a double after a discount query, or 0
     * while a query runs or after it fails.
     */
    TextView priceText;
    private TextView originalPriceText;
    Button payButton;

    /**
     * Read again on every onResume; all order fields used here (amount, order id, cinema id, plan
     * id) come from it, and it is dereferenced without a null check.
     */
    PayOrderExtra payOrderExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before any findViewById call below.
        setContentView(R.layout.activity_pay_by_membercard);

        adapter = new AdapterMemberCardPay(mContext);
        // Registered before any cards load, so the first check a user makes reaches
        // onMemberCardChecked.
        adapter.setIOnMemberCardCheckedListener(this);

        listView = (PRListView) findViewById(R.id.listview_membercard);
        listView.setAdapter(adapter);
        listView.setLoadingTip("正在查询绑定的会员卡，请稍候...");
        listView.setNoDataTip("亲，还没查询到绑定的会员卡\n请您下拉刷新试试吧～");
        listView.setIOnRefreshListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        emptyLayout.setVisibility(View.GONE);

        bindCardLayout = (LinearLayout) findViewById(R.id.layout_bindmembercard);
        bindCardLayout.setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.text_totalprice);
        originalPriceText = (TextView) findViewById(R.id.text_originalprice);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);

        // The bind-card action is registered and then hidden at once; showCards shows it only when
        // at least one card is loaded.
        layTitleBar.displayActionButton("绑定会员卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCtrl.gotoSimple(mContext, ActivityMemberCardBind.class);
            }
        });
        layTitleBar.hideActionButton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reading the extra on each resume resets both price labels to the full order amount,
        // which replaces any discounted price shown earlier.
        payOrderExtra = getIntent().getParcelableExtra("extra_data");
        priceText.setText(payOrderExtra.getOrderMoney() + "元");
        originalPriceText.setText(payOrderExtra.getOrderMoney() + "元");

        // The flag is cleared before the request, so one setting of the flag causes only one
        // reload.
        if(adapter.isEmpty() || MovieApp.sRefreshMembercardList){
            MovieApp.sRefreshMembercardList = false;

            emptyLayout.setVisibility(View.GONE);
            listView.showLoadingProgress();
            loadBoundCards();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Returning to this screen needs a new card choice, and that choice queries the discount
        // again.
        adapter.clearChecked();
    }

    /**
     * 加载绑定的会员卡
     */
    private void loadBoundCards(){
        Query.MemberQuery.queryBindedCards(mContext, new SimpleRespondListener<List<MemberCard>>() {
            @Override
            public void onSuccess(List<MemberCard> datas) {
                showCards(datas);
            }

            @Override
            public void onFailure(int errCode, String errMsg, HttpResult orgRes) {
                showCards(null);
            }

            // Both success and failure go through here, with null on failure; the empty layout and
            // action button follow the adapter's state after handleResult, not the list passed in.
            private void showCards(List<MemberCard> datas){
                ListViewHelper.handleResult(mContext, listView, adapter, datas);

                if(adapter.isEmpty()){
                    emptyLayout.setVisibility(View.VISIBLE);
                    layTitleBar.hideActionButton();
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    layTitleBar.showActionButton();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_pay: {
                // Kept final so the password dialog's callback pays with the card that was checked
                // when the button was pressed.
                final MemberCard checkedMemberCard = adapter.getCheckedMemberCard();
                if(checkedMemberCard == null){
                    toastShort("请选择会员卡");
                    return;
                }

                // 弹出提示框，要求用户输入会员卡密码
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请输入会员卡密码");

                // Wraps the input only to give it 15dp side and 25dp top and bottom padding inside
                // the dialog.
                final LinearLayout layout = new LinearLayout(getApplicationContext());
                int padding = getResources().getDimensionPixelOffset(R.dimen.dp15);
                int paddingV = getResources().getDimensionPixelOffset(R.dimen.dp25);
                layout.setPadding(padding, paddingV, padding,paddingV);

                final EditText text = new EditText(getApplicationContext());
                text.setHint("请输入会员卡密码");
                // Digits only, with the entered characters masked.
                text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                text.setHintTextColor(getResources().getColor(R.color.cg_a5));
                text.setTextColor(getResources().getColor(R.color.cg_a02));

                layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                builder.setView(layout);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String password = text.getText().toString();

                        // An empty password only shows a toast; the standard positive button still
                        // closes the dialog, so the user must press pay again.
                        if(TextUtil.isEmpty(password)){
                            ToastUtil.show(getApplicationContext(), "请输入会员卡密码", Toast.LENGTH_SHORT);
                        }else {
                            // 使用会员卡支付
                            Progress.showProgress(mContext);
                            Query.OrderQuery.payByMemberCard(mContext, payOrderExtra.getOrderId(),
                                    checkedMemberCard.getCardNo(), password, new SimpleRespondListener<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    // Set before leaving the screen so the order list reloads the
                                    // next time it is shown.
                                    MovieApp.sRefreshOrderList = true;
                                    Progress.dismissProgress(mContext);
                                    ActivityCtrl.gotoPayProcessSuccess(mContext, payOrderExtra);
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg, HttpResult orgRes) {
                                    Progress.dismissProgress(mContext);

                                    // 错误码622时提示重新选择
                                    int pwdWrongErrorCode = ParseUtil.parseInt(ParseUtil.parseJSONObject(orgRes.getData()), "errorCode");
                                    if(errCode == 2 && pwdWrongErrorCode == 622){
                                        DialogUtil.showDialog(mContext, errMsg, "重新选择", null);
                                    }else {
                                        DialogUtil.showDialog(mContext, errMsg, "我知道了", null);
                                    }
                                }
                            });
                        }
                    }
                });

                builder.setNegativeButton("取消", null);

                builder.show();

                break;
            }

            case R.id.layout_bindmembercard:{
                ActivityCtrl.gotoSimple(mContext, ActivityMemberCardBind.class);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the full bound-card list; the result goes through the same showCards path as the
        // first load.
        loadBoundCards();
    }

    @Override
    public void loadMore() {
        // do nothing
    }

    @Override
    public void onMemberCardChecked() {
        // Clears the shown price and sets the tag to 0 so no earlier card's price remains while
        // the new query runs.
        priceText.setText("");
        priceText.setTag(0);
        final String cardNo = adapter.getCheckedMemberCard().getCardNo();
        Progress.showProgress(mContext);
        Query.MemberQuery.queryMemberDiscount(mContext, cardNo, payOrderExtra.getCinemaId(),
                payOrderExtra.getOrderId(), payOrderExtra.getPlanId(),
                new SimpleRespondListener<MemberDiscount>() {
            @Override
            public void onSuccess(MemberDiscount discount) {
                Progress.dismissProgress(mContext);

                // A VIP price above zero is formatted to two places; a zero or negative value
                // falls back to the full order amount, so a card with vipPrice 0 pays the order
                // money.
                if(discount.getVipPrice() > 0){
                    double price = discount.getVipPrice();
                    // paid price
                    priceText.setText(NumberUtil.format2Integer(price, 2) + "元");
                    priceText.setTag(price);
                }else {
                    priceText.setText(payOrderExtra.getOrderMoney() + "元");
                    priceText.setTag(payOrderExtra.getOrderMoney());
                }

                // The pay button is enabled only here, after a discount query for the checked card
                // succeeds.
                payButton.setEnabled(true);
            }

            @Override
            public void onFailure(int errCode, String errMsg, HttpResult orgRes) {
                Progress.dismissProgress(mContext);
                toastShort(errMsg);

                // A failed discount query blocks payment and clears the price until another card
                // is checked successfully.
                payButton.setEnabled(false);
                priceText.setText("");
                priceText.setTag(0);
            }
        });
    }

    /**
     * Dialog click handler that opens the recharge screen for memberCard; both fields must be set
     * before the dialog can be clicked.
     */
    static class RechargeListener implements DialogInterface.OnClickListener {
        MemberCard memberCard;
        ActivityPayByMemberCard activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCtrl.gotoChargeMembercard(activity.mContext, memberCard);
        }
    }

    /**
     * Dialog click handler that triggers the activity's back action; activity must be set before
     * use.
     */
    static class BackListener implements DialogInterface.OnClickListener {
        ActivityPayByMemberCard activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.performBackPressed();
        }
    }
}

/*
 * Backs a single-choice list of member cards. Tapping a row checks it, redraws the list and
 * notifies the listener. getCheckedMemberCard then returns that card, or null.
 */
package com.brivezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.brivezo.model.MemberCard;

public class AdapterMemberCardPay extends ArrayAdapter<MemberCard> {
	public interface IOnMemberCardCheckedListener {
		void onMemberCardChecked();
	}

	private IOnMemberCardCheckedListener listener;
	private int checkedPosition = -1;

	public AdapterMemberCardPay(Context context) {
		super(context, android.R.layout.simple_list_item_single_choice);
	}

	public void setIOnMemberCardCheckedListener(IOnMemberCardCheckedListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		// Rows are recycled, so each row's checked state is set again here from checkedPosition
		// rather than kept in the view.
		view.setChecked(position == checkedPosition);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedPosition = position;
				notifyDataSetChanged();
				listener.onMemberCardChecked();
			}
		});
		return view;
	}

	public MemberCard getCheckedMemberCard() {
		// Returns null when nothing is checked (-1) or when the list shrank after a row was
		// checked.
		return checkedPosition < 0 || checkedPosition >= getCount() ? null : getItem(checkedPosition);
	}

	public void clearChecked() {
		checkedPosition = -1;
		notifyDataSetChanged();
	}
}

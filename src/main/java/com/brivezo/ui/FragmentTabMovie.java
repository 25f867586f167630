package com.brivezo.ui;

import android.support.v4.app.Fragment;

/**
 * Empty support-library fragment with no views or behavior of its own.
 */
public class FragmentTabMovie extends Fragment {
}

/*
 * An empty page class whose behaviour all comes from BaseWhiteTitleActivity.
 */
package com.braviria.user.my;

import com.braviria.user.base.BaseWhiteTitleActivity;

public class MyMoneyActivity extends BaseWhiteTitleActivity {}

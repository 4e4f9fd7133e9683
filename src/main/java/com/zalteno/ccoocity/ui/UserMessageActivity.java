package com.zalteno.ccoocity.ui;

import com.zalteno.ccoocity.ui.my.PersonInfoActivity;

/**
 * 用户资料 of the older settings tab (UsersetFragment's first row, when logged in): the user's
 * own profile page.
 */
public class UserMessageActivity extends PersonInfoActivity {
}

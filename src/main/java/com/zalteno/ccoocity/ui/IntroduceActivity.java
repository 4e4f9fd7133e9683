package com.zalteno.ccoocity.ui;

import com.zalteno.ccoocity.ui.main.MainIntroduceActivity;

/**
 * 引导页 of the older start (WelcomeActivity, no city yet): the same intro pages, which then go on
 * to the city location.
 */
public class IntroduceActivity extends MainIntroduceActivity {
}

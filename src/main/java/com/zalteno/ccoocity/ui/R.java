package com.zalteno.ccoocity.ui;

public final class R {
    public static final class styleable {
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int[] AbsListView = {
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c
        };

        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollHeader = 3;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_dividerHeight = 0;
        public static final int[] ListView = {
                0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
                0x7f010019
        };

        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_splitMotionEvents = 9;

        public static final int[] RoundProgressBarWidthNumber = {
                0x7f010023
        };
        public static final int RoundProgressBarWidthNumber_radius = 0;

        public static final int[] RoundAngleImageView = {
                0x7f010021, 0x7f010022
        };
        public static final int RoundAngleImageView_roundWidth = 0;
        public static final int RoundAngleImageView_roundHeight = 1;

        public static final int[] PinterestLikeAdapterView = {
                0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020
        };
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;

        public static final int[] HorizontalProgressBarWithNumber = {
                0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        public static final int HorizontalProgressBarWithNumber_progress_unreached_color = 0;
        public static final int HorizontalProgressBarWithNumber_progress_reached_color = 1;
        public static final int HorizontalProgressBarWithNumber_progress_reached_bar_height = 2;
        public static final int HorizontalProgressBarWithNumber_progress_unreached_bar_height = 3;
        public static final int HorizontalProgressBarWithNumber_progress_text_size = 4;
        public static final int HorizontalProgressBarWithNumber_progress_text_color = 5;
        public static final int HorizontalProgressBarWithNumber_progress_text_offset = 6;
        public static final int HorizontalProgressBarWithNumber_progress_text_visibility = 7;

        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] LoadingImageView = {
                0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        public static final int[] View = {
                0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
                0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
                0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
                0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
                0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
                0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
                0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
                0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
                0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
                0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
                0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
                0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
                0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
                0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
                0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
                0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063,
                0x7f010064
        };
        public static final int[] ViewGroup = {
                0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068,
                0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c,
                0x7f01006d, 0x7f01006e
        };
        public static final int[] roundedimageview = {
                0x7f01006f, 0x7f010070, 0x7f010071
        };
        public static final int roundedimageview_border_thickness = 0;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int View_id = 0;
        public static final int View_tag = 1;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_padding = 4;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingTop = 6;
        public static final int View_paddingRight = 7;
        public static final int View_paddingBottom = 8;
        public static final int View_focusable = 9;
        public static final int View_focusableInTouchMode = 10;
        public static final int View_visibility = 11;
        public static final int View_fitsSystemWindows = 12;
        public static final int View_scrollbars = 13;
        public static final int View_scrollbarStyle = 14;
        public static final int View_isScrollContainer = 15;
        public static final int View_fadeScrollbars = 16;
        public static final int View_scrollbarFadeDuration = 17;
        public static final int View_scrollbarDefaultDelayBeforeFade = 18;
        public static final int View_scrollbarSize = 19;
        public static final int View_scrollbarThumbHorizontal = 20;
        public static final int View_scrollbarThumbVertical = 21;
        public static final int View_scrollbarTrackHorizontal = 22;
        public static final int View_scrollbarTrackVertical = 23;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 24;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 25;
        public static final int View_fadingEdge = 26;
        public static final int View_requiresFadingEdge = 27;
        public static final int View_fadingEdgeLength = 28;
        public static final int View_nextFocusLeft = 29;
        public static final int View_nextFocusRight = 30;
        public static final int View_nextFocusUp = 31;
        public static final int View_nextFocusDown = 32;
        public static final int View_nextFocusForward = 33;
        public static final int View_clickable = 34;
        public static final int View_longClickable = 35;
        public static final int View_saveEnabled = 36;
        public static final int View_filterTouchesWhenObscured = 37;
        public static final int View_drawingCacheQuality = 38;
        public static final int View_keepScreenOn = 39;
        public static final int View_duplicateParentState = 40;
        public static final int View_minHeight = 41;
        public static final int View_minWidth = 42;
        public static final int View_soundEffectsEnabled = 43;
        public static final int View_hapticFeedbackEnabled = 44;
        public static final int View_contentDescription = 45;
        public static final int View_onClick = 46;
        public static final int View_overScrollMode = 47;
        public static final int View_alpha = 48;
        public static final int View_translationX = 49;
        public static final int View_translationY = 50;
        public static final int View_transformPivotX = 51;
        public static final int View_transformPivotY = 52;
        public static final int View_rotation = 53;
        public static final int View_rotationX = 54;
        public static final int View_rotationY = 55;
        public static final int View_scaleX = 56;
        public static final int View_scaleY = 57;
        public static final int View_verticalScrollbarPosition = 58;
        public static final int View_layerType = 59;
        public static final int View_layoutDirection = 60;
        public static final int View_textDirection = 61;
        public static final int View_textAlignment = 62;
        public static final int View_importantForAccessibility = 63;
        public static final int View_accessibilityFocusable = 64;
    }

    public static final class xml {
        public static final int area = 2131034112;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int BottonBarItem = 2131296258;
        public static final int CustomCheckboxTheme = 2131296259;
        public static final int JiaodianDialog = 2131296260;
        public static final int RadioButtonStyles = 2131296261;
        public static final int Theme_CustomDialog = 2131296262;
        public static final int Theme_CustomDialog2 = 2131296263;
        public static final int Theme_dialog = 2131296265;
        public static final int Theme_dialog_auths = 2131296266;
        public static final int Theme_dialog_auths_add = 2131296267;
        public static final int Theme_dialog_name = 2131296268;
        public static final int Theme_taskDialog = 2131296264;
        public static final int bk_dialog = 2131296269;
        public static final int dialog_out_animstyle = 2131296270;
        public static final int ding_span = 2131296271;
        public static final int edittext_16_back_03 = 2131296272;
        public static final int leftImage = 2131296273;
        public static final int lsq_actionsheetButton = 2131296274;
        public static final int lsq_badgeView = 2131296275;
        public static final int lsq_dotView = 2131296276;
        public static final int lsq_edit_entryOptionButton = 2131296277;
        public static final int lsq_lineText = 2131296278;
        public static final int lsq_lineTextShadow = 2131296279;
        public static final int lsq_listSplitView = 2131296280;
        public static final int lsq_listView = 2131296281;
        public static final int lsq_sdkBaseTheme = 2131296282;
        public static final int lsq_sdkTheme = 2131296283;
        public static final int lsq_split = 2131296284;
        public static final int lsq_textShadow = 2131296285;
        public static final int main_menu_animstyle = 2131296286;
        public static final int mall_style1 = 2131296287;
        public static final int mall_style2 = 2131296288;
        public static final int mes_info_style1 = 2131296289;
        public static final int mes_info_style2 = 2131296290;
        public static final int news_zan_style1 = 2131296291;
        public static final int news_zan_style2 = 2131296292;
        public static final int pop_animstyle = 2131296293;
        public static final int progressbarStyle = 2131296294;
        public static final int ratingBar = 2131296295;
        public static final int reply_datestyle = 2131296296;
        public static final int reply_infostyle = 2131296297;
        public static final int reply_louzhustyle = 2131296298;
        public static final int reply_namestyle = 2131296299;
        public static final int textview_12_back_02 = 2131296300;
        public static final int textview_14_back_02 = 2131296301;
        public static final int textview_16_back_01 = 2131296302;
        public static final int textview_16_back_02 = 2131296303;
        public static final int textview_16_red_text = 2131296304;
        public static final int textview_poplist_item = 2131296305;
        public static final int welcomeTheme = 2131296306;
        public static final int zan_name_span = 2131296307;
    }
}

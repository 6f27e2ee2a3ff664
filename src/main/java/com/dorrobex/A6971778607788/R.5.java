package com.dorrobex.A6971778607788;

public final class R {
    public static final class string {
		public static final int update_contact_list=0x7f06025a;
		public static final int update_groups=0x7f06025c;
		public static final int update_black_list=0x7f06025b;
		public static final int update_contact_list_failed=0x7f06025d;
		public static final int update_groups_failed=0x7f06025f;
		public static final int update_black_list_failed=0x7f06025e;
		public static final int user_name=0x7f0601da;
		public static final int user_card=0x7f06017f;
		public static final int unable_to_connect=0x7f0601df;
		public static final int vitamio_init_decoders=0x7f060001;
		public static final int vitamio_videoview_error_title=0x7f060002;
		public static final int vitamio_videoview_error_text_invalid_progressive_playback=0x7f060003;
		public static final int vitamio_videoview_error_text_unknown=0x7f060004;
		public static final int vitamio_videoview_error_button=0x7f060005;
		public static final int voice_call=0x7f06019e;
		public static final int voice=0x7f0601b4;
		public static final int unfinished=0x7f060166;
		public static final int video=0x7f06019c;
		public static final int yangshengqi=0x7f0601b7;
		public static final int your_net_is_no_good=0x7f060017;
		public static final int you_are_group=0x7f0601ff;
		public static final int tv_gather_tongxunlu=0x7f06009b;
		public static final int tv_gatherfragment_contents=0x7f060098;
		public static final int unable_to_get_loaction=0x7f0601f2;
		public static final int video_cannot_play=0x7f060012;
		public static final int video_loading=0x7f060009;
    }
    
    public static final class style {
		public static final int progressDialog=0x7f0c0015;
		public static final int chat_text_date_style=0x7f0c0016;
		public static final int chat_content_date_style=0x7f0c0017;
		public static final int AnimationPreview=0x7f0c0014;
		public static final int AnimBottom=0x7f0c0008;
		public static final int AnimFade2=0x7f0c001a;
		public static final int AppBaseTheme=0x7f0c0005;
		public static final int AppTheme=0x7f0c0006;
		public static final int CustomCirclePageIndicator=0x7f0c000e;
		public static final int CustomLinePageIndicator=0x7f0c000d;
		public static final int CustomTabPageIndicator=0x7f0c000f;
		public static final int CustomTabPageIndicator_Text=0x7f0c0010;
		public static final int CustomTitlePageIndicator=0x7f0c000c;
		public static final int CustomUnderlinePageIndicator=0x7f0c0012;
		public static final int DialogStyle=0x7f0c001f;
		public static final int MyDialogStyle=0x7f0c001d;
		public static final int MyDialogStyleBottom=0x7f0c001c;
		public static final int MyTabPageIndicator=0x7f0c0011;
		public static final int ProgressBar_Mini=0x7f0c0013;
		public static final int StyledIndicators=0x7f0c000a;
		public static final int TabStyledIndicators=0x7f0c000b;
		public static final int TextAppearance_TabPageIndicator=0x7f0c0003;
		public static final int Theme_PageIndicatorDefaults=0x7f0c0000;
		public static final int Widget=0x7f0c0001;
		public static final int Widget_IconPageIndicator=0x7f0c0004;
		public static final int Widget_TabPageIndicator=0x7f0c0002;
		public static final int activity_popup=0x7f0c0009;
		public static final int bottom_tag=0x7f0c0007;
		public static final int chat_text_name_style=0x7f0c0018;
		public static final int devide_line_eee=0x7f0c0019;
		public static final int horizontal_slide=0x7f0c001b;
		public static final int nornal_style=0x7f0c001e;
    }
    
    public static final class styleable {
	    /**
	     * <p>This symbol is the offset where the {@link com.dorrobex.A6971778607788.R.attr#right_width}
	     * attribute's value can be found in the {@link #swipelistviewstyle} array.
	     *
	     * @attr name com.dorrobex.A6971778607788:right_width
	     */
	    public static final int swipelistviewstyle_right_width = 0;
	    public static final int[] swipelistviewstyle = {
	        0x7f010062
	    };
    	
		// custom styleable
		public static final int[] TimeTextView = {
			0x7f010004
		};	
		
		public static final int TimeTextView_TimeFormat = 0;

		// custom styleable
		public static final int[] LinePageIndicator = {
	        0x010100d4, 0x7f01003f, 0x7f010040, 0x7f010041,
	        0x7f010042, 0x7f010048, 0x7f010049
	    };
	    public static final int LinePageIndicator_android_background = 0;
	    public static final int LinePageIndicator_centered = 1;
	    public static final int LinePageIndicator_selectedColor = 2;
	    public static final int LinePageIndicator_strokeWidth = 3;
	    public static final int LinePageIndicator_unselectedColor = 4;
	    public static final int LinePageIndicator_lineWidth = 5;
	    public static final int LinePageIndicator_gapWidth = 6;
	    
	    // custom styleable
		public static final int[] CirclePageIndicator = {
	        0x010100c4, 0x010100d4, 0x7f01003f, 0x7f010041,
	        0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
	        0x7f010047
	    };
	    public static final int CirclePageIndicator_android_background = 1;
	    public static final int CirclePageIndicator_android_orientation = 0;
	    public static final int CirclePageIndicator_centered = 2;
	    public static final int CirclePageIndicator_strokeWidth = 3;
	    public static final int CirclePageIndicator_fillColor = 4;
	    public static final int CirclePageIndicator_pageColor = 5;
	    public static final int CirclePageIndicator_radius = 6;
	    public static final int CirclePageIndicator_snap = 7;
	    public static final int CirclePageIndicator_strokeColor = 8;
	    
	    public static final int[] CircleImageView = {0x7f010058, 0x7f010059};
	    public static final int CircleImageView_border_width = 0;
	    public static final int CircleImageView_border_color = 1;
	    
	    //roundangleimageview
	    /**
	     * <p>Holds the {@link com.dorrobex.A6971778607788.R.attr#roundwidth} and
	     * {@link com.dorrobex.A6971778607788.R.attr#roundheight} attributes.
	     *
	     * @attr name com.dorrobex.A6971778607788:roundheight
	     *
	     * @attr name com.dorrobex.A6971778607788:roundwidth
	     */
	    public static final int[] roundangleimageview = {
	        0x7f010060, 0x7f010061
	    };
	    
	    public static final int roundangleimageview_roundwidth = 0;
	    public static final int roundangleimageview_roundheight = 1;
	
		// custom styleable
		public static final int[] TitlePageIndicator = {
	        0x01010095, 0x01010098, 0x010100d4, 0x7f010040,
	        0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
	        0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
	        0x7f010052, 0x7f010053, 0x7f010054
	    };
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_selectedColor = 3;
		public static final int TitlePageIndicator_clipPadding = 4;
		public static final int TitlePageIndicator_footerColor = 5;
		public static final int TitlePageIndicator_footerLineHeight = 6;
		public static final int TitlePageIndicator_footerIndicatorStyle = 7;
		public static final int TitlePageIndicator_footerIndicatorHeight = 8;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static final int TitlePageIndicator_footerPadding = 10;
		public static final int TitlePageIndicator_linePosition = 11;
		public static final int TitlePageIndicator_selectedBold = 12;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;

		// custom styleable
		public static final int[] TagView = {
			0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f
		};
	    public static final int TagView_lineMargin = 0;
	    public static final int TagView_tagMargin = 1;
	    public static final int TagView_textPaddingLeft = 2;
	    public static final int TagView_textPaddingRight = 3;
	    public static final int TagView_textPaddingTop = 4;
	    public static final int TagView_textPaddingBottom = 5;

		// custom styleable
		public static final int[] PlayListTextViewColor = {
			0x7f010017, 0x7f010018
		};
	    public static final int PlayListTextViewColor_CurPlayColor = 0;
	    public static final int PlayListTextViewColor_NoPlayColor = 1;

		// custom styleable
		public static final int[] PullToRefresh = {
	        0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
	        0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
	        0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
	        0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
	        0x7f010036, 0x7f010037, 0x7f010038
	    };
	    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
	    public static final int PullToRefresh_ptrHeaderBackground = 1;
	    public static final int PullToRefresh_ptrHeaderTextColor = 2;
	    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
	    public static final int PullToRefresh_ptrMode = 4;
	    public static final int PullToRefresh_ptrShowIndicator = 5;
	    public static final int PullToRefresh_ptrDrawable = 6;
	    public static final int PullToRefresh_ptrDrawableStart = 7;
	    public static final int PullToRefresh_ptrDrawableEnd = 8;
	    public static final int PullToRefresh_ptrOverScroll = 9;
	    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
	    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	    public static final int PullToRefresh_ptrAnimationStyle = 12;
	    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
	    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
	    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
	    public static final int PullToRefresh_ptrAdapterViewBackground = 16;
	    public static final int PullToRefresh_ptrDrawableTop = 17;
	    public static final int PullToRefresh_ptrDrawableBottom = 18;

		// custom styleable
		public static final int[] ResolutionBackGround = {
			0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
		};
	    public static final int ResolutionBackGround_unselectTextColor = 0;
	    public static final int ResolutionBackGround_selectTextColor = 1;
	    public static final int ResolutionBackGround_selectBg = 2;
	    public static final int ResolutionBackGround_alignCenter = 3;

		// custom styleable
		public static final int[] UnderlinePageIndicator = {
	        0x010100d4, 0x7f010040, 0x7f010055, 0x7f010056,
	        0x7f010057
	    };
	    public static final int UnderlinePageIndicator_android_background = 0;
	    public static final int UnderlinePageIndicator_selectedColor = 1;
	    public static final int UnderlinePageIndicator_fades = 2;
	    public static final int UnderlinePageIndicator_fadeDelay = 3;
	    public static final int UnderlinePageIndicator_fadeLength = 4;

		// custom styleable
		public static final int[] ViewPagerIndicator = {
	        0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
	        0x7f01003d, 0x7f01003e
	    };
	    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
	    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
	    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
	    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
	    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
	    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

		// custom styleable
		public static final int[] VDVideoADFrameContainer = {
			0x7f01000f
		};
	    public static final int VDVideoADFrameContainer_adConfig = 0;

		public static final int[] VDVideoADSoundButton = {
			0x7f01000b
		};
	    public static final int VDVideoADSoundButton_adSoundSeekSilent = 0;

		public static final int[] VDVideoADTicker = {
			0x7f010022, 0x7f010023, 0x7f010024
		};
	    public static final int VDVideoADTicker_tickerImgList = 0;
	    public static final int VDVideoADTicker_tickerTextColor = 1;
	    public static final int VDVideoADTicker_tickerTextSize = 2;

		public static final int[] VDVideoControlPanelContainer = {
			0x7f01000e
		};
	    public static final int VDVideoControlPanelContainer_gestureLevel = 0;

		public static final int[] VDVideoControlTopContainer = {
			0x7f01001d
		};
	    public static final int VDVideoControlTopContainer_useStatusBar = 0;

		public static final int[] VDVideoDecodingButton = {
			0x7f01000c, 0x7f01000d
		};
	    public static final int VDVideoDecodingButton_decodingTypeContainer = 0;
	    public static final int VDVideoDecodingButton_decodingTypeDialogAdapter = 1;

		public static final int[] VDVideoDecodingView = {
			0x7f01001c
		};
	    public static final int VDVideoDecodingView_decodingType = 0;

		public static final int[] VDVideoDefinitionTextView = {
			0x7f01000a
		};
	    public static final int VDVideoDefinitionTextView_definitionContainer = 0;

		public static final int[] VDVideoLoadingPercentView = {
			0x7f010015, 0x7f010016
		};
	    public static final int VDVideoLoadingPercentView_loadingText = 0;
	    public static final int VDVideoLoadingPercentView_preLoadingText = 1;

		public static final int[] VDVideoLockScreenView = {
			0x7f010019, 0x7f01001a, 0x7f01001b
		};
	    public static final int VDVideoLockScreenView_LockOpenImg = 0;
	    public static final int VDVideoLockScreenView_LockCloseImg = 1;
	    public static final int VDVideoLockScreenView_orientation = 2;

		public static final int[] VDVideoPlayButton = {
			0x7f010020, 0x7f010021
		};
	    public static final int VDVideoPlayButton_playingRes = 0;
	    public static final int VDVideoPlayButton_pausedRes = 1;

		public static final int[] VDVideoPlayListView = {
			0x7f010007
		};
	    public static final int VDVideoPlayListView_listItem = 0;

		public static final int[] VDVideoPlayStateView = {
			0x7f01001e, 0x7f01001f
		};
	    public static final int VDVideoPlayStateView_playBG = 0;
	    public static final int VDVideoPlayStateView_pauseBG = 1;

		public static final int[] VDVideoRelatedButton = {
			0x7f010005, 0x7f010006
		};
	    public static final int VDVideoRelatedButton_listContainer = 0;
	    public static final int VDVideoRelatedButton_uiControl = 1;

		public static final int[] VDVideoResolutionListButton = {
			0x7f010025
		};
	    public static final int VDVideoResolutionListButton_resolutionTag = 0;

		public static final int[] VDVideoSoundSeekButton = {
			0x7f010008, 0x7f010009
		};
	    public static final int VDVideoSoundSeekButton_soundSeekContainer = 0;
	    public static final int VDVideoSoundSeekButton_soundSeekSilent = 1;

		public static final int[] VDVideoSoundSeekImageView = {
			0x7f010014
		};
	    public static final int VDVideoSoundSeekImageView_muteSrc = 0;

		public static final int[] VDVideoView = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
		};
	    public static final int VDVideoView_layerAttrs = 0;
	    public static final int VDVideoView_canPopupWindow = 1;
	    public static final int VDVideoView_popWindowWidth = 2;
	    public static final int VDVideoView_popWindowHeight = 3;
    }
}

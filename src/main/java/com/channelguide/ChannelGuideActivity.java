package com.channelguide;

import com.channelentry.ChannelEntryActivity;

/**
 * Description: <渠道引导页（沿用 ChannelEntryActivity）><br>
 */
public class ChannelGuideActivity extends ChannelEntryActivity {
}

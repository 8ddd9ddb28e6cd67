package net.dravator.handshoot.gsyvideoplayer;

import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
 * 随手拍视频的配置构建：与 GSYVideoOptionBuilder 相同
 */
public class GSYNewVideoOptionBuilder extends GSYVideoOptionBuilder {
}

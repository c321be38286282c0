/*
 * Defines a command passed to VideoPluginHost.execCommand: an integer code, meant to be matched
 * against the numbered constants below, plus an untyped payload that the receiver must cast.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.base;

public interface VideoCommand {
    int COMMAND_1001 = 1001;
    int COMMAND_1002 = 1002;
    int COMMAND_1003 = 1003;
    int COMMAND_1004 = 1004;
    int COMMAND_1005 = 1005;
    int COMMAND_1006 = 1006;
    int COMMAND_1007 = 1007;
    int COMMAND_2007 = 2007;
    int COMMAND_2008 = 2008;
    int COMMAND_2009 = 2009;
    int COMMAND_2010 = 2010;
    int COMMAND_2011 = 2011;
    int COMMAND_2012 = 2012;

    int getCode();

    Object getData();
}

package com.lib.pldroidplayer;

public final class R {
  private R() {}

  public static final class string {
    public static final int ijkplayer_dummy = 0x7f0f00e8;

    private string() {}
  }

}

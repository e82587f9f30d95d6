package com.qw.soul;

public final class R {

  private R() {
  }

  public final static class string {
    public final static int permission_calender = 2131820712;

    public final static int permission_call = 2131820713;

    public final static int permission_camera = 2131820714;

    public final static int permission_contact = 2131820715;

    private string() {
    }

    public final static int permission_jump_failed = 2131820716;

    public final static int permission_location = 2131820717;

    public final static int permission_microphone = 2131820718;

    public final static int permission_phone_status = 2131820719;

    public final static int permission_sensor = 2131820720;

    public final static int permission_sms = 2131820721;

    public final static int permission_storage = 2131820722;

    public final static int permission_undefined = 2131820723;
  }

}

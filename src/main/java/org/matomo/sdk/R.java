package org.matomo.sdk;

public final class R {
  private R() {}

  public static final class id {
    public static final int view_tree_lifecycle_owner=0x7f08085b;

    private id() {}
  }

  public static final class string {
    public static final int app_name=0x7f11001d;

    public static final int clear_log=0x7f110031;

    public static final int live=0x7f110079;

    public static final int log_send_no_app=0x7f11007a;

    public static final int placeholder=0x7f110123;

    public static final int share=0x7f11012c;

    private string() {}
  }

  public static final class xml {
    public static final int provider_paths=0x7f140004;

    private xml() {}
  }
}

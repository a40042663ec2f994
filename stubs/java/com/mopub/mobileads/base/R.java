// Stand-in for the R class of the MoPub SDK's resources: the ids and colour the app reads from it
// are the app's own resources of the same names.
package com.mopub.mobileads.base;

public final class R {
  public static final class id {
    public static int progress = ff.gg.hong.kong.news.newspaper.R.id.progress;
    public static int progress_bar = ff.gg.hong.kong.news.newspaper.R.id.progress_bar;
  }

  public static final class color {
    public static int gray = ff.gg.hong.kong.news.newspaper.R.color.gray;
  }
}

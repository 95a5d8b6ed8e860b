package ganesh.maheshwari.biodata;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

package rm.com.audiowave;

public final class R {
  private R() { }

  public static final class styleable {
    public static final int AudioWaveView_animateExpansion = 0;

    public static final int AudioWaveView_chunkHeight = 1;

    public static final int AudioWaveView_chunkRadius = 2;

    public static final int AudioWaveView_chunkSpacing = 3;

    public static final int AudioWaveView_chunkWidth = 4;

    public static final int AudioWaveView_minChunkHeight = 5;

    public static final int AudioWaveView_progress = 6;

    public static final int AudioWaveView_touchable = 7;

    public static final int AudioWaveView_waveColor = 8;

    public static final int[] AudioWaveView = { 2130968621, 2130968725, 2130968726, 2130968727, 2130968728, 2130969054, 2130969082, 2130969237, 2130969246 };

    private styleable() { }
  }

  public static final class attr {
    public static final int animateExpansion = 2130968621;

    public static final int chunkHeight = 2130968725;

    public static final int chunkRadius = 2130968726;

    public static final int chunkSpacing = 2130968727;

    public static final int chunkWidth = 2130968728;

    public static final int minChunkHeight = 2130969054;

    public static final int progress = 2130969082;

    public static final int touchable = 2130969237;

    public static final int waveColor = 2130969246;

    private attr() { }
  }
}

package melvovia.edotor.allin.one.seekbar;

/**
 * Hears the selected range of a CrystalRangeSeekbar whenever it changes.
 */
public interface OnRangeSeekbarChangeListener {
    void onValuesChanged(Number minValue, Number maxValue);
}

package melvovia.edotor.allin.one.seekbar;

/**
 * Hears the selected range of a CrystalRangeSeekbar when a thumb is let go.
 */
public interface OnRangeSeekbarFinalValueListener {
    void onFinalValuesChanged(Number minValue, Number maxValue);
}

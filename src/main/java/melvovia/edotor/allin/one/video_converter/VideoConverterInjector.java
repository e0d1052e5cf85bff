package melvovia.edotor.allin.one.video_converter;

/**
 * Implemented by FormatSelectionComponent. FormatSelection calls injectMembers in onCreate.
 */
public interface VideoConverterInjector {
    void injectMembers(FormatSelection activity);
}

/*
 * inject must run before the activity uses its injected fields.
 */
package melvovia.edotor.allin.one.VideoCutter;

/**
 * Fills the injected fields of the cutter screen.
 */
public interface EditVideoInjector {
    void inject(EditVideoActivity activity);
}

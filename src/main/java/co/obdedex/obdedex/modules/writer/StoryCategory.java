/*
 * Lists six story categories in the order StoryCategoryAdapter shows them.
 */
package co.obdedex.obdedex.modules.writer;

public enum StoryCategory {
    EXPERIENCE, IDEA, INSPIRATION, SHORT_STORY, KNOWLEDGE, EMOTION;
}

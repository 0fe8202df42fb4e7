/*
 * String ids for six content categories, plus a map from each id to its drawable icon resource. A
 * static block fills the map once when the class loads, so every id constant has an entry.
 */
package co.obdedex.obdedex.constants;

import co.obdedex.obdedex.R;

import java.util.HashMap;

public class CategoryId {
    public static final String ShortStory = "shortstory";
    public static final String Inspiration = "inspiration";
    public static final String Knowledge = "knowledge";
    public static final String Emotion = "emotion";
    public static final String Experience = "experience";
    public static final String Idea = "idea";


    /**
     * The map is public and mutable, so any caller can add or remove entries; a lookup with an id
     * outside the six returns null.
     */
    public static final HashMap<String,Integer> icons = new HashMap<String, Integer>();
    static
    {
        icons.put(Emotion,R.drawable.icon_category_emotion);
        icons.put(Experience,R.drawable.icon_category_experience);
        icons.put(Idea,R.drawable.icon_category_idea);
        icons.put(Inspiration,R.drawable.icon_category_inspiration);
        icons.put(Knowledge,R.drawable.icon_category_knowledge);
        icons.put(ShortStory,R.drawable.icon_category_short_story);
    }

}

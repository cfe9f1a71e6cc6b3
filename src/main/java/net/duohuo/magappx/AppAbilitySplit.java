package net.duohuo.magappx;

/**
 * Which abilities this build of the app carries.
 */
public class AppAbilitySplit {

    /**
     * Whether posts in circles may carry voice, faces, attachments, links, goods and PC posts; this
     * build carries them all.
     */
    public static boolean judgeCirclePostAbility() {
        return true;
    }
}

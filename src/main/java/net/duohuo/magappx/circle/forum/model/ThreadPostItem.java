package net.duohuo.magappx.circle.forum.model;

/**
 * Parts of a circle's post settings.
 */
public class ThreadPostItem {

    /**
     * A type (category) that a post of the circle may have.
     */
    public static class TypesBean {

        private int id;

        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

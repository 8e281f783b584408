/*
 * Nested read-only model: PPTData holds a list of pages, each Page holds Content items, and each
 * Content carries a Style box and a list of Options. The inner classes are non-static, so every
 * instance is tied to an instance of the class that encloses it. Getters return the stored lists
 * directly, without copying.
 */
package com.oblavik.android.api.model.live_course.info;

import java.util.List;

public class PPTData {
    private String id;
    private int chapter_id;
    /**
     * Pages in stored order; null if none were set.
     */
    private List<Page> items;

    public String getId() {
        return id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public List<Page> getItems() {
        return items;
    }

    public class Page {
        private String id;
        private String type;
        /**
         * Items on this page, in stored order; null when absent.
         */
        private List<Content> content;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public List<Content> getContent() {
            return content;
        }

        public class Content {
            private String id;
            private String name;
            private String type;
            private String content;
            private String url;
            private String poster;
            private String audio_url;
            /**
             * Choice options for this item; getOptions returns the list as stored, null when
             * unset.
             */
            private List<Option> options;
            /**
             * Position and size of this item; null when absent.
             */
            private Style style;

            public String getUrl() {
                return url;
            }

            public String getPoster() {
                return poster;
            }

            public String getContent() {
                return content;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<Option> getOptions() {
                return options;
            }

            public Style getStyle() {
                return style;
            }

            public String getType() {
                return type;
            }

            public String getAudioUrl() {
                return audio_url;
            }

            public class Style {
                /**
                 * Each dimension starts at -1 rather than 0, so a box whose values were never
                 * assigned reads -1 and can be told apart from a real zero.
                 */
                private int height = -1;
                private int width = -1;
                private int x = -1;
                private int y = -1;

                public int getHeight() {
                    return height;
                }

                public int getWidth() {
                    return width;
                }

                public int getX() {
                    return x;
                }

                public int getY() {
                    return y;
                }
            }

            public class Option {
                private String id;
                private String content;
                private String label;
                private String poster;
                /**
                 * Stored as an int flag; isAnswer treats only 1 as true, so 0, 2 or -1 all read
                 * false.
                 */
                private int is_answer;

                public String getContent() {
                    return content;
                }

                public String getId() {
                    return id;
                }

                public boolean isAnswer() {
                    return is_answer == 1;
                }

                public String getLabel() {
                    return label;
                }

                public String getPoster() {
                    return poster;
                }
            }
        }
    }
}

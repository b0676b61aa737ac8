/*
 * Lists five ranking lists, each with a display title, a position from 0 to 4, and the Mode that
 * selects the list. getRankByPosition maps a position back to its rank, and getRankCount gives the
 * fixed total, which must be kept in step with the enum by hand.
 */
package com.book.truyen.tangthuvien.constants;

public class RankUtils {

    public enum Rank {
        RANK_VIEW("Top xem nhiều", 0, Mode.HOTMONTH),
        RANK_VOTED("Top đề cử", 1, Mode.NOMINATED_MONTH),
        RANK_LIKE("Top yêu thích", 2, Mode.LIKE),
        RANK_FOLLOW("Top theo dõi", 3, Mode.FOLLOW),
        RANK_COMMENT_COUNT("Top bình luận", 4, Mode.COMMENTCOUNT);

        private String title;
        private int position;
        private Mode mode;

        private Rank(String title, int position, Mode mode) {
            this.title = title;
            this.position = position;
            this.mode = mode;
        }

        public String getTitle() {
            return title;
        }

        public int getPosition() {
            return position;
        }

        public Mode getMode() {
            return mode;
        }
    }

    public static Rank getRankByPosition(int position) {
        switch (position) {
            case 0:
                return Rank.RANK_VIEW;
            case 1:
                return Rank.RANK_VOTED;
            case 2:
                return Rank.RANK_LIKE;
            case 3:
                return Rank.RANK_FOLLOW;
            // Case 4 shares the default branch, so any other position, for example 7 or -1,
            // returns RANK_COMMENT_COUNT rather than the first rank.
            case 4:
            default:
                return Rank.RANK_COMMENT_COUNT;
        }
    }

    public static int getRankCount(){
        // Fixed at 5, matching the five constants. It is not computed from Rank.values().
        return 5;
    }


}

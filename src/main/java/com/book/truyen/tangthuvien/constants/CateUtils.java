/*
 * Lists 13 story categories, each with a display title, a list position from 0 to 12, and the Mode
 * constant for that category. getCateByPosition turns a position back into its category, and
 * getCateCount gives the fixed total. Both helpers repeat data held in the enum, so adding or
 * reordering an entry means updating the switch, the count and the position field together.
 */
package com.book.truyen.tangthuvien.constants;

public class CateUtils {

    public enum Cate {
        CONVERT_TIEN_HIEP("Tiên Hiệp", 0, Mode.CONVERT_TIENHIEP),
        CONVERT_HUYEN_HUYEN("Huyền Huyễn", 1, Mode.CONVERT_HUYENHUYEN),
        CONVERT_DO_THI("Đô Thị", 2, Mode.CONVERT_DOTHI),
        CONVERT_KHOA_HUYEN("Khoa Huyễn", 3, Mode.CONVERT_KHOAHUYEN),
        CONVERT_KY_HUYEN("Kỳ Huyễn", 4, Mode.CONVERT_KYHUYEN),
        CONVERT_VO_HIEP("Võ Hiệp", 5, Mode.CONVERT_VOHIEP),
        CONVERT_LICH_SU("Lịch Sử", 6, Mode.CONVERT_LICHSU),
        CONVERT_DONG_NHAN("Đồng Nhân", 7, Mode.CONVERT_DONGNHAN),
        CONVERT_QUAN_SU("Quân Sự", 8, Mode.CONVERT_QUANSU),
        CONVERT_DU_HI("Du Hí", 9, Mode.CONVERT_DUHI),
        CONVERT_CANH_KY("Cạnh Kỹ", 10, Mode.CONVERT_CANHKY),
        CONVERT_LINH_DI("Linh Dị", 11, Mode.CONVERT_LINHDI),
        /**
         * Uses CONVERT_NGONTINH, whose string value "13" is the same as DICH_TIENHIEP's.
         */
        NGON_TINH("Ngôn Tình", 12, Mode.CONVERT_NGONTINH);

        private String title;
        private int position;
        private Mode mode;

        private Cate(String title, int position, Mode mode) {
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

    public static Cate getCateByPosition(int position) {
        // Each case matches the position stored in the enum constant it returns.
        switch (position) {
            case 0:
                return Cate.CONVERT_TIEN_HIEP;
            case 1:
                return Cate.CONVERT_HUYEN_HUYEN;
            case 2:
                return Cate.CONVERT_DO_THI;
            case 3:
                return Cate.CONVERT_KHOA_HUYEN;
            case 4:
                return Cate.CONVERT_KY_HUYEN;
            case 5:
                return Cate.CONVERT_VO_HIEP;
            case 6:
                return Cate.CONVERT_LICH_SU;
            case 7:
                return Cate.CONVERT_DONG_NHAN;
            case 8:
                return Cate.CONVERT_QUAN_SU;
            case 9:
                return Cate.CONVERT_DU_HI;
            case 10:
                return Cate.CONVERT_CANH_KY;
            case 11:
                return Cate.CONVERT_LINH_DI;
            case 12:
                return Cate.NGON_TINH;
            default:
                // An out-of-range position such as -1 or 13 falls back to the first category, not
                // to an error.
                return Cate.CONVERT_TIEN_HIEP;
        }
    }

    public static int getCateCount(){
        // Fixed at 13, one per enum constant. It is not derived from Cate.values(), so it must be
        // changed by hand.
        return 13;
    }


}

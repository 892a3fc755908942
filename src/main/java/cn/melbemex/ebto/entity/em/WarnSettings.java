/*
 * Holds a device's warning settings, identified by id and imei, on top of the fields inherited
 * from CommonResp. ZJ and the two linkman strings are top-level values. data is a Settings object
 * grouping many entries, each with a Status int, a Value and a Text. clone gives a shallow copy,
 * and equals(WarnSettings) compares only ZJ and the linkman fields, so edits inside data, id or
 * imei are not detected by it.
 */
package cn.melbemex.ebto.entity.em;

import cn.melbemex.ebto.http.json.CommonResp;
import cn.melbemex.ebto.utils.common.StringUtil;

public class WarnSettings extends CommonResp implements Cloneable {
    public int id;
    public String imei;

    public int ZJ;
    public String linkman_1, linkman_2;
    public Settings data;

    /**
     * super.clone copies field references only, so the copy and the original share one Settings
     * instance and its entries. Changing an entry through either object affects both. The catch
     * path returns null, but since the class implements Cloneable, super.clone does not throw
     * here.
     */
    @Override
    public WarnSettings clone() {
        WarnSettings o = null;
        try {
            o = (WarnSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * This overloads rather than overrides Object.equals, so HashMap, List.contains and similar
     * still use identity. Both sides of each linkman comparison go through StringUtil.getText
     * first, and a null argument throws NullPointerException.
     */
    public boolean equals(WarnSettings settings) {
        boolean isEquals = StringUtil.getText(linkman_1).equals(StringUtil.getText(settings.linkman_1))
                && StringUtil.getText(linkman_2).equals(StringUtil.getText(settings.linkman_2))
                && ZJ == settings.ZJ;
        return isEquals;
    }


    /**
     * Every entry type here has the same three fields but is a separate class, so each is handled
     * by its own type. An entry left unset stays null.
     */
    public static class Settings {
        public CFBJEntity CFBJ;
        public DDBJEntity DDBJ;
        public JGBJEntity JGBJ;
        public CGBJEntity CGBJ;
        public ZDBJEntity ZDBJ;
        public PZBJEntity PZBJ;
        public STBJEntity STBJ;
        public GYCDBJEntity GYCDBJ;
        public CLZDBJEntity CLZDBJ;
        public CSBJEntity CSBJ;

        public WYBJEntity WYBJ;
        public XHTXEntity XHTX;
        public DDLTXEntity DDLTX;
        public DHTXEntity DHTX;

        public DYJQBLBJEntity DYJQBLBJ;

        public DPDYDBJEntity DPDYDBJ;
        public NBDCDYDEntity NBDCDYD;
        /**
         * The field has the same name as its type. Inside Settings the simple name OneKeySwitch
         * means the field, so static or type references need the qualified name
         * Settings.OneKeySwitch.
         */
        public OneKeySwitch OneKeySwitch;
        public CSTXEntity CSTX;

        public AutoLockEntity AutoLock;

        /**
         * Same Status, Value and Text shape as every other entry class in Settings.
         */
        public static class AutoLockEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class CFBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class DDBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class JGBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class CGBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class ZDBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class PZBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class STBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class GYCDBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class CLZDBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class CSBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class WYBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class XHTXEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class DDLTXEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class DHTXEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class DYJQBLBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class DPDYDBJEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class NBDCDYDEntity {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class OneKeySwitch {
            public int Status;
            public String Value;
            public String Text;
        }

        public static class CSTXEntity {
            public int Status;
            public String Value;
            public String Text;
        }
    }
}

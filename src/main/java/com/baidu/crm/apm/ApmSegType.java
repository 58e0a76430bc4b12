package com.baidu.crm.apm;

/**
 * Each constant carries a fixed lowercase tag that getValue returns.
 */
public enum ApmSegType {
        WT("wt"),
        FT("ft"),
        ST("st"),
        RT("rt"),
        TT("tt"),
        NT("apmnt")
        ;
        private String tag;
        private ApmSegType(String tag){
            this.tag = tag;
        }
        public String getValue(){
            return tag;
        }
    }

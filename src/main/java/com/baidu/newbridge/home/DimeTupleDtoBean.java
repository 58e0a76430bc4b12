/*
 * Holds a serializable pair made of a dimension tuple and a list of function entries, each a plain
 * bean read and written only through getters and setters. DimeTupleDto names a tuple and lists its
 * DimeValueListBean entries, and FuncDtoListBean carries ids, names, a path and flags for one
 * function. None of the classes has logic or checks its input: every reference field stays null
 * and every number or flag keeps its zero value until a setter runs.
 */
package com.baidu.newbridge.home;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.List;

public class DimeTupleDtoBean implements KeepAttr, Serializable {
    /**
     * A fixed serialVersionUID keeps streams written by this class readable after compatible
     * changes, since Java would otherwise compute one from the class shape.
     */
    private static final long serialVersionUID = 5449002304606812215L;
    private DimeTupleDto dimeTupleDto;
    /**
     * Getters hand back the stored list itself, so changes a caller makes to it show up in this
     * bean.
     */
    private List<FuncDtoListBean> funcDtoList;

    public DimeTupleDto getDimeTupleDto() {
        return dimeTupleDto;
    }

    public void setDimeTupleDto(DimeTupleDto dimeTupleDto) {
        this.dimeTupleDto = dimeTupleDto;
    }

    public List<FuncDtoListBean> getFuncDtoList() {
        return funcDtoList;
    }

    public void setFuncDtoList(List<FuncDtoListBean> funcDtoList) {
        this.funcDtoList = funcDtoList;
    }


    /**
     * Declared static, so instances can be created without an enclosing DimeTupleDtoBean.
     */
    public static class DimeTupleDto implements KeepAttr {

        private String dimeAuthTupleEnName;
        private List<DimeValueListBean> dimeValueList;

        public String getDimeAuthTupleEnName() {
            return dimeAuthTupleEnName;
        }

        public void setDimeAuthTupleEnName(String dimeAuthTupleEnName) {
            this.dimeAuthTupleEnName = dimeAuthTupleEnName;
        }

        public List<DimeValueListBean> getDimeValueList() {
            return dimeValueList;
        }

        public void setDimeValueList(List<DimeValueListBean> dimeValueList) {
            this.dimeValueList = dimeValueList;
        }

        /**
         * One value of the tuple, holding two name strings and nothing else.
         */
        public static class DimeValueListBean implements KeepAttr {

            private String dimeEnName;
            private String dimeNodeEnName;

            public String getDimeEnName() {
                return dimeEnName;
            }

            public void setDimeEnName(String dimeEnName) {
                this.dimeEnName = dimeEnName;
            }

            public String getDimeNodeEnName() {
                return dimeNodeEnName;
            }

            public void setDimeNodeEnName(String dimeNodeEnName) {
                this.dimeNodeEnName = dimeNodeEnName;
            }
        }
    }

    /**
     * Numeric and flag fields are primitives, so unset numbers read as 0 and unset flags as false
     * rather than null.
     */
    public static class FuncDtoListBean implements KeepAttr {
        private long operatorId;
        private long funcId;
        private String cnName;//名称
        private String enName;
        private String descn;
        private long prodId;
        private long resId;
        private long parentFuncId;
        private String parentPath;
        private boolean needSmallFlow;
        private long operId;
        private String resContent;
        private boolean isCheckAuth;
        private boolean isShow;

        public long getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(long operatorId) {
            this.operatorId = operatorId;
        }

        public long getFuncId() {
            return funcId;
        }

        public void setFuncId(long funcId) {
            this.funcId = funcId;
        }

        public String getCnName() {
            return cnName;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public String getDescn() {
            return descn;
        }

        public void setDescn(String descn) {
            this.descn = descn;
        }

        public long getProdId() {
            return prodId;
        }

        public void setProdId(long prodId) {
            this.prodId = prodId;
        }

        public long getResId() {
            return resId;
        }

        public void setResId(long resId) {
            this.resId = resId;
        }

        public long getParentFuncId() {
            return parentFuncId;
        }

        public void setParentFuncId(long parentFuncId) {
            this.parentFuncId = parentFuncId;
        }

        public String getParentPath() {
            return parentPath;
        }

        public void setParentPath(String parentPath) {
            this.parentPath = parentPath;
        }

        public boolean isNeedSmallFlow() {
            return needSmallFlow;
        }

        public void setNeedSmallFlow(boolean needSmallFlow) {
            this.needSmallFlow = needSmallFlow;
        }

        public long getOperId() {
            return operId;
        }

        public void setOperId(long operId) {
            this.operId = operId;
        }

        public String getResContent() {
            return resContent;
        }

        public void setResContent(String resContent) {
            this.resContent = resContent;
        }

        /**
         * Accessors put is or set in front of the full field name, so the boolean's own is prefix
         * appears twice; renaming them changes the names callers depend on.
         */
        public boolean isIsCheckAuth() {
            return isCheckAuth;
        }

        public void setIsCheckAuth(boolean isCheckAuth) {
            this.isCheckAuth = isCheckAuth;
        }

        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }
    }
}

/*
 * Nested interfaces act as constant namespaces but declare no members; the only values are the two
 * UIType constants, Account and SMS.
 */
package com.baidu.crm.lib.account.common;

public interface Constants {

    interface Args {
    }

    interface Extras {
    }

    interface Action {
    }

    interface Channel {
    }

    interface Uri {

        interface UCDEV {
        }

        interface PAAS {
        }

        interface UC {
        }
    }

    interface Versions {

        interface UC {
        }

        interface PAAS {
        }
    }

    enum UIType {
        Account,
        SMS
    }

}

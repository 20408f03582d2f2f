/*
 * Packs on/off options into one int bit mask, with each enableFlagN setting the bit whose value is
 * N. For example, calling enableFlag1 and then enableFlag8 gives 1 | 8 = 9. Setting the same flag
 * twice changes nothing.
 */
package com.garneren.lib.share.config;

/**
 * 通过ShareOptionsBuilder 构造ShareOptions
 */
public class ShareOptions {
    private int flags;

    public int getFlags() {
        return flags;
    }

    private ShareOptions() {
    }

    public static class ShareOptionsBuilder {
        private int flags;

        /**
         * This sets bit 1, value 2. The methods are declared out of order, but each one sets only
         * its own bit.
         */
        public ShareOptionsBuilder enableFlag2() {
            flags |= 1 << 1;
            return this;
        }

        public ShareOptionsBuilder enableFlag1() {
            flags |= 1 << 0;
            return this;
        }

        public ShareOptionsBuilder enableFlag4() {
            flags |= 1 << 2;
            return this;
        }

        public ShareOptionsBuilder enableFlag8() {
            flags |= 1 << 3;
            return this;
        }

        public ShareOptionsBuilder enableFlag16() {
            flags |= 1 << 4;
            return this;
        }

        /**
         * The mask is copied, so the ShareOptions built here is not affected by later enableFlag
         * calls on this builder.
         */
        public ShareOptions build() {
            ShareOptions shareOptions = new ShareOptions();
            shareOptions.flags = flags;

            return shareOptions;
        }

    }
}

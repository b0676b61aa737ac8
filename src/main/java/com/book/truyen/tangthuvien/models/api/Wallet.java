/*
 * Models a wallet response whose "data" key holds the gold and xu balances and a history list.
 * Each history entry records a gold amount, a description and a created_at string. No field is
 * annotated, so under default naming Gson maps each one to the key of the same name.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.BaseModel;

import java.util.List;

public class Wallet extends BaseModel {
    private WalletData data;

    public WalletData getData() {
        return data;
    }

    public void setData(WalletData data) {
        this.data = data;
    }

    /**
     * WalletData and History are non-static inner classes, so code that builds one needs a Wallet,
     * as in wallet.new WalletData().
     */
    public class WalletData extends BaseModel{
        private int gold;
        private int xu;
        private List<History> history;

        public int getGold() {
            return gold;
        }

        public int getXu() {
            return xu;
        }

        public List<History> getHistory() {
            return history;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setXu(int xu) {
            this.xu = xu;
        }

        public void setHistory(List<History> history) {
            this.history = history;
        }
    }

    public class History extends BaseModel {
        private int gold;
        private String description;
        /**
         * created_at stays a raw string; nothing here parses it into a date.
         */
        private String created_at;

        public int getGold() {
            return gold;
        }

        public String getDescription() {
            return description;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }


}

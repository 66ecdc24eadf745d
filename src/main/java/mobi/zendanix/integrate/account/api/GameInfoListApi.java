/*
 * Lists the player's games and roles. Params sends login_account and session_id to
 * muser/user_game_role_list on the passport host. Results parses data as a list of Data, one entry
 * per game, each holding its role and server entries as GameItem.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class GameInfoListApi extends BaseApi<GameInfoListApi.Params, GameInfoListApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/"+getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "获取玩家游戏信息";
    }

    @Override
    protected String getUrlPath() {
        return "muser/user_game_role_list";
    }


    public static class GameItem{
        /**
         * 角色名
         */
        @SerializedName("role_name")
        public String roleName;
        /**
         * 服务器名
         */
        @SerializedName("server_name")
        public String serverName;
    }

    public static class Data{
        /**
         * 游戏名
         */
        @SerializedName("cp_game_name")
        public String cpGameName;

        /**
         * list has no annotation, so it is read from the key list, and it stays null rather than
         * empty when that key is absent.
         */
        public ArrayList<GameItem> list;

        /**
         * isSelect is read from the key isSelect and stays false when the reply lacks it.
         */
        public boolean isSelect;

    }


    public static class Params{
        /**
         * 用来登录的账号如email，uin，idfa等
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 会话ID
         */
        @SerializedName("session_id")
        public String sessionId;


    }


    public static class Results extends BaseResult{
        public ArrayList<Data> data;
    }
}

/*
 * Holds one tenant's connection settings as plain mutable fields, which DataSourceCreator copies
 * into a Druid pool, passing the tenant to the filter callback.
 */
package leisure.springboot.datasource.util;

/**
 * A tenant's database, as a DataSourceLoader lists it.
 */
public class DataSourceInfo {

    /**
     * This is the key that pools are looked up by. DataSourceCreator puts the default tenant's key
     * here.
     */
    private String tenant;
    private String url;
    private String username;
    private String password;

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

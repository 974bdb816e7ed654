// Stand-in for Branch's BranchError; the stand-in reports none.
package io.branch.referral;

public class BranchError {
}

package com.brivavex.language;

/**
 * The program's own texts, one field each: only those that the code uses.
 */
public class translate {
	// currency names (finance.model.CurrencyType)
	public static String text_4110 = "元宝";
	public static String text_594 = "绑定元宝";
	public static String text_4111 = "游戏币";
	public static String text_2352 = "帮派资金";
	public static String text_4112 = "荣誉";
	public static String text_4113 = "主人资金";
	public static String text_4114 = "帮派声望";
	public static String text_4115 = "充值点";
	public static String text_1211 = "未知";

	// online-time buckets of Tongji (ms)
	public static String text_1716 = "10秒以内";
	public static String text_1717 = "10秒到30秒";
	public static String text_1718 = "30秒到1分钟";
	public static String text_1719 = "1分钟到50分钟";
	public static String text_1720 = "50分钟到5小时";
	public static String text_1721 = "5小时以上";

	// forum registration (util.BbsSimulator): the forum's reply on success carries this text
	public static String text_1715 = "非常感谢您的注册";
	// passports and games (game.service.GameManager)
	public static String text_1218 = "潜龙";

	// game servers' requests (transport.BossSubSystem)
	public static String text_245 = "元";
	public static String text_764 = "充值成功";
	public static String text_1152 = "仙界";
	public static String text_1153 = "魔界";
	public static String text_1173 = "该手机号码已被禁止注册";
	public static String text_1676 = "登录失败，未知错误";
	public static String text_1677 = "用户名中含有非法字符";
	public static String text_1678 = "帐号处于保护状态，不能修改密码";
	public static String text_1679 = "要修改的通行证[";
	public static String text_1680 = "]不存在";
	public static String text_1681 = "扣费失败，帐号不存在";
	public static String text_1682 = "扣费失败，帐号已被暂停";
	public static String text_1683 = "扣费失败，服务器未定义";
	public static String text_1684 = "扣费失败，游戏未定义";
	public static String text_1685 = "扣费金额不正确";
	public static String text_1686 = "余额不足";
	public static String text_1687 = "扣费失败，其他错误";
	public static String text_1688 = "用户不存在";
	public static String text_1689 = "证件类型不正确";
	public static String text_1690 = "证件号码不正确";
	public static String text_1691 = "超级密码不正确";
	public static String text_1692 = "用户名或密码错误";
	public static String text_1693 = "用户名或密码错误";
	public static String text_1694 = "证件信息已设置，不能修改";
	public static String text_1695 = "用户或游戏不存在";
	public static String text_1696 = "移动充值失败";
	public static String text_1697 = "移动充值失败，未能生成订单";
	public static String text_1698 = ".*,卡号:.*";
	public static String text_1699 = "yyyy年MM月dd日 HH:mm";
	public static String text_1700 = "正在处理";
	public static String text_1701 = "状态未知";
	public static String text_1702 = "，充值方式：";
	public static String text_1703 = "，金额：";
	public static String text_1704 = "，卡号：";
	public static String text_1705 = "好友创建角色";
	public static String text_1706 = "您推荐的好友(手机";
	public static String text_1707 = ")创建了角色";
	public static String text_1708 = "，快去和他打个招呼吧！";
	public static String text_1709 = "您推荐的好友创建了角色";
	public static String text_1710 = ")在服务器";
	public static String text_1711 = "创建了角色，快去看看吧！";
	public static String text_1712 = "移动用户信息验证失败";
	public static String text_1713 = "移动用户注册出错";
	public static String text_1714 = "未知的移动用户状态(";
	// finance: orders exchanged into yuanbao (finance.service.ExchangeManager)
	public static String text_1483 = "已兑换元宝";
	public static String text_1484 = "神州付";
	public static String text_1485 = "易宝";
	public static String text_1486 = "迅捷支付";
	public static String text_1487 = "充值成功，获得";
	public static String text_1488 = "元宝，订单号:";
	public static String text_1489 = "宣治增值平台";
	public static String text_1490 = "神奇时代";
	public static String text_1491 = "无";
	public static String text_1492 = "移动充值卡";
	public static String text_1493 = "联通充值卡";
	public static String text_1494 = "电信充值卡";
	public static String text_1495 = "盛大卡";
	public static String text_1496 = "征途卡";
	public static String text_1497 = "骏网";
	public static String text_1228 = "短信";
	public static String text_1465 = "您的订单";
	public static String text_1466 = "充值出现问题，请联系客服";
	public static String text_1470 = "兑换元宝时发生异常";
	public static String text_1478 = "充值平台不存在";
	public static String text_1479 = "充值介质不存在";
	public static String text_1480 = "兑换比率不存在";
	public static String text_1176 = "用户不存在";
	public static String text_1481 = "游戏不存在";
	public static String text_1482 = "兑换失败:";
	// referral rewards (game.service.RecommendRewardManager)
	public static String text_251 = "元";
	public static String text_1655 = "推荐奖励通知";
	public static String text_1656 = "您推荐的好友(手机号";
	public static String text_1657 = ")已经为您贡献过奖励，不能重复获得";
	public static String text_1658 = "面值";
	public static String text_1659 = "元的充值卡，稍后发放";
	public static String text_1660 = "充值卡卡号：";
	public static String text_1661 = "，密码：";
	public static String text_1662 = "，面值：";
	public static String text_1663 = "您获得了推荐奖励，请查收邮件";
	public static String text_1664 = "推荐奖励";
	public static String text_1665 = ")创建了角色，您获得面值";
	public static String text_1666 = "元的奖励：";
	public static String text_1667 = "，面值：";
	public static String text_1668 = ")的角色升到了";
	public static String text_1669 = "级，您获得面值";
	public static String text_1670 = ")充值成功，您获得面值";
	// China Mobile accounts (cmcc.CmccSavingManager): a user status whose description holds this may sign in
	public static String text_1498 = "正常";

	// GM top-up (gmuser.server.SavingAccountChek)
	public static String text_1007 = "SavingAccount";
	public static String text_1671 = "GM充值";
	public static String text_1672 = "给用户【";
	public static String text_1673 = "】充值成功";
	public static String text_1674 = "】充值失败！超过限制";
	// payment callbacks and the card and SMS saving platforms (finance.service: the *SavingManager, *Servlet classes)
	public static String text_768 = "充值失败";
	public static String text_1533 = "充值成功";
	public static String text_1521 = "面值:";
	public static String text_1522 = ",卡号:";
	public static String text_1523 = ",密码:";
	public static String text_1531 = "订单金额";
	public static String text_1540 = "与实际面值";
	public static String text_1604 = "与实际支付金额";
	public static String text_1546 = "不相等，按";
	public static String text_147 = "分充值";
	public static String text_1528 = "移动充值卡";
	public static String text_1529 = "联通充值卡";
	public static String text_1530 = "电信充值卡";
	public static String text_1538 = "神奇时代卡";
	public static String text_38 = "卡校验失败";
	public static String text_1539 = "充值额度";
	public static String text_1541 = "不相等，按卡面值充值";
	public static String text_1542 = "卡号不存在";
	public static String text_1543 = "密码错误(输入:";
	public static String text_1545 = "此卡已使用";
	public static String text_1582 = "短信充值";
	public static String text_1583 = "元，手机";
	public static String text_1584 = "扣费成功";
	public static String text_1585 = "状态报告，手机:";
	public static String text_1586 = "元，扣费失败，手机";
	public static String text_1598 = "移动短信";
	public static String text_1599 = "联通短信";
	public static String text_1600 = "电信短信";
	public static String text_1601 = "扣费成功，找不到订单";
	public static String text_1602 = "扣费失败";
	public static String text_1603 = "扣费成功，订单已充值";
	public static String text_1590 = "手机绑定";
	public static String text_1591 = "您的帐号";
	public static String text_1592 = "已绑定手机";
	public static String text_1593 = "。";
	public static String text_1594 = "帐号";
	public static String text_1595 = "的新密码为";
	public static String text_1596 = "，请妥善保管";
	public static String text_1597 = "绑定的手机与本手机不符，不能重置密码";
	public static String text_1605 = "提交成功，等待回调";
	public static String text_6115 = "当乐";
	public static String text_6116 = "盛大卡";
	public static String text_6117 = "征途卡";
	public static String text_6118 = "骏网一卡通";
	public static String text_6119 = "找不到订单的游戏";
	public static String text_6120 = "提交到当乐失败";
	public static String text_6131 = "最游记";
}
